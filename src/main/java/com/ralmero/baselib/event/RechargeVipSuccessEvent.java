/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.ralmero.baselib.event;

public class RechargeVipSuccessEvent {

    public RechargeVipSuccessEvent() {
        super();
    }
}
