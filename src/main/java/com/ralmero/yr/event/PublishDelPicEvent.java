/*
 * Carries one int position in a public field set at construction.
 */
package com.ralmero.yr.event;

public class PublishDelPicEvent {
    public int position;

    public PublishDelPicEvent(int position) {
        this.position = position;
    }
}
