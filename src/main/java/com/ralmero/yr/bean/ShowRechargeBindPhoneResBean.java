/*
 * Holds a single boolean flag that is false by default.
 */
package com.ralmero.yr.bean;

public class ShowRechargeBindPhoneResBean {

    /**
     * isPop : false
     */

    private boolean isPop;

    /**
     * With isPop and setPop as the accessors, JavaBeans introspection names the property pop, not
     * isPop.
     */
    public boolean isPop() {
        return isPop;
    }

    public void setPop(boolean pop) {
        isPop = pop;
    }
}
