/*
 * Event holding one account string, set by the constructor and changeable later through the public
 * field or the setter.
 */
package com.ralmero.baselib.event;

public class DisableAccountEvent {
    public String account;

    public DisableAccountEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
