/*
 * Holds greeting text; getMsg and setMsg read and write the sayHello field.
 */
package com.ralmero.yr.bean;

public class DaShanBean {

    /**
     * sayHello : 都是神啊
     */

    private String sayHello;

    public String getMsg() {
        return sayHello;
    }

    public void setMsg(String sayHello) {
        this.sayHello = sayHello;
    }
}
