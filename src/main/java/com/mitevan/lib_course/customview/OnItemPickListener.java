/*
 * Generic callback to which SinglePicker passes the wheel index and the item at that index.
 */
package com.mitevan.lib_course.customview;

/**
 * 单项选择器的选中回调
 */
public interface OnItemPickListener<T> {

    void onItemPicked(int index, T item);
}
