/*
 * Request body with name, mobile and address text, all fixed at construction; the same fields as
 * AddressBean without the id and selected flag.
 */
package com.ralmero.yr.bean;

public class SaveAddressBean {
    private String name;
    private String mobile;
    private String address;

    public SaveAddressBean(String name, String mobile, String address) {
        this.name = name;
        this.mobile = mobile;
        this.address = address;
    }
}
