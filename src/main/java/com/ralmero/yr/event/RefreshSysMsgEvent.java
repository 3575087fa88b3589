/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.ralmero.yr.event;

public class RefreshSysMsgEvent {
}
