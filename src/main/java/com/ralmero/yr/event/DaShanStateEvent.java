/*
 * Mutable holder that pairs a long imId with an ifSayHello flag, both set at construction and
 * changeable through setters.
 */
package com.ralmero.yr.event;

public class DaShanStateEvent {
    private long imId;
    private boolean ifSayHello;

    /**
     * The flag comes first and the id second, the reverse of the order the fields are declared in.
     */
    public DaShanStateEvent(boolean ifSayHello, long imId) {
        this.ifSayHello = ifSayHello;
        this.imId = imId;
    }

    public long getImId() {
        return imId;
    }

    public boolean isIfSayHello() {
        return ifSayHello;
    }

    public void setIfSayHello(boolean ifSayHello) {
        this.ifSayHello = ifSayHello;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }
}
