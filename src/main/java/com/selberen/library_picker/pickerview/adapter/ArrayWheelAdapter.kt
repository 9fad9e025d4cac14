/*
 * Adapts a List to WheelAdapter by index. Reading an index outside the list throws.
 */
package com.selberen.library_picker.pickerview.adapter

import com.selberen.library_picker.wheelview.adapter.WheelAdapter

/**
 * 列表数据的滚轮适配器，显示每项的 toString()
 */
class ArrayWheelAdapter<T>(private val mItems: List<T>) : WheelAdapter<T> {

    override fun getItemsCount() = mItems.size

    override fun getItem(index: Int) = mItems[index]
}
