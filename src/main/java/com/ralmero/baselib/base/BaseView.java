/*
 * Empty marker interface; BasePresenter only accepts views of this type.
 */
package com.ralmero.baselib.base;

public interface BaseView {
}
