/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.ralmero.baselib.net.event;

public class TokenErrorEvent {
}
