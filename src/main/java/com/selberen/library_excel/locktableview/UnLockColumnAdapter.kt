/*
 * Adapter for the horizontally scrolling content rows. Each data row becomes a LinearLayout of
 * fixed-size FrameLayouts, one per entry, and the listener decides what goes inside each one.
 */
package com.selberen.library_excel.locktableview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.selberen.library_excel.R

/**
 * 可横向滚动部分的行：每行每列一个空 FrameLayout，由 IOnGetExcelContentViewListener 填内容
 */
class UnLockColumnAdapter(
    private val mData: List<List<String>>,
    private val mColumnWidth: Int,
    private val mRowHeight: Int,
    private val mNullableString: String,
    private val mListener: IOnGetExcelContentViewListener?
) : RecyclerView.Adapter<UnLockColumnAdapter.ViewHolder>() {

    /**
     * 给格子填内容；content 为空时是 setNullableString 的值
     */
    interface IOnGetExcelContentViewListener {
        fun onGetExcelContentView(parent: FrameLayout, rowIndex: Int, columnIndex: Int, content: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mRow: LinearLayout = view.findViewById(R.id.unlock_linearlayout)
    }

    override fun getItemCount() = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.unlock_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are recycled, so the old cells are removed and the row is rebuilt from scratch.
        holder.mRow.removeAllViews()
        mData[position].forEachIndexed { column, content ->
            val cell = FrameLayout(holder.mRow.context)
            // The number of columns follows each row's own list size, so rows of different lengths
            // show different numbers of cells.
            holder.mRow.addView(cell, LinearLayout.LayoutParams(mColumnWidth, mRowHeight))
            // The row and column indices are zero-based positions in mData. Without a listener,
            // the cell stays empty.
            mListener?.onGetExcelContentView(cell, position, column, content.ifEmpty { mNullableString })
        }
    }
}
