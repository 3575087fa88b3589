/*
 * Mutable pair holding two public values of independent types.
 */
package com.ralmero.baselib.base;

public class BeanContainer<T, R> {
    public T first;
    public R second;

    public BeanContainer(T first, R second) {
        this.first = first;
        this.second = second;
    }


}
