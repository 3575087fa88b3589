/*
 * Event with no fields; its type alone is the signal.
 */
package com.ralmero.yr.event;

public class RefreshXuanLiaoEvent {
}
