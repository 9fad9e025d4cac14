/*
 * A RecyclerView subclass that LockTableView finds in its layout and gives a single item holding
 * all the rows, so one vertical scroll moves the row titles and the content together.
 */
package com.selberen.library_excel.locktableview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 表格纵向滚动的列表，带下拉刷新、加载更多开关。
 * 表格一次给出全部数据，刷新头和加载尾没有接入，开关只记下调用方的设置
 */
class TableScrollView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var mPullRefreshEnabled = true
    private var mLoadingMoreEnabled = true

    fun setPullRefreshEnabled(enabled: Boolean) {
        mPullRefreshEnabled = enabled
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        mLoadingMoreEnabled = enabled
    }
}
