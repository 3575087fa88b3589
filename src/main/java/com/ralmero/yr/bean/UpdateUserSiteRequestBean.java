/*
 * Request body naming a province, a city and a district, all fixed at construction.
 */
package com.ralmero.yr.bean;

public class UpdateUserSiteRequestBean {
    private String province;
    private String city;
    private String district;

    public UpdateUserSiteRequestBean(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
