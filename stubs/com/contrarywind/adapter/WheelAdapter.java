/*
 * Stand-in for Android-PickerView's wheel adapter (com.contrarywind:wheelview is not served): the
 * items one WheelView shows.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
