package com.ralmero.baselib.entity;

/**
 * Request body of an Alipay booking: the event (product) to pay for.
 */
public class AlipayBookingRequestBean {
    private String eventId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
