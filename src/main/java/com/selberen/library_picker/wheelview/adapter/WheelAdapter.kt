/*
 * Minimal data source for WheelView: a count plus indexed items.
 */
package com.selberen.library_picker.wheelview.adapter

/**
 * 滚轮的数据
 */
interface WheelAdapter<T> {

    fun getItemsCount(): Int

    fun getItem(index: Int): T
}
