package com.ralmero.yr.bean;

/**
 * Type with no fields or methods; it carries nothing but its type.
 */
public class UnreadBean {
}
