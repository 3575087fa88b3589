/*
 * Type with no fields or methods; it carries nothing but its type.
 */
package com.ralmero.yr.bean;

public class SuitListBean {
}
