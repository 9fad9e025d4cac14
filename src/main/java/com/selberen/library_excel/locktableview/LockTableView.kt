/*
 * Builds a spreadsheet-like view whose header row and first column can stay in place while the
 * content scrolls. Every setter only records an option and returns the instance for chaining, so
 * all options must be set before show(). show() inflates the layout and fills the header row with
 * the title and column titles. It then feeds the row titles and the data rows to two RecyclerViews
 * and links the two horizontal scroll views so the header follows the content sideways. Any part
 * that is not locked is moved into the scrolling containers before the single-item outer list is
 * attached. The content of each cell comes from the listener, which is passed on to
 * UnLockColumnAdapter.
 */
package com.selberen.library_excel.locktableview

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selberen.library_excel.R

/**
 * 可锁定首行、首列的表格，show() 画进 contentView。
 * data 只有内容行；首行是 title + 列标题，首列是行标题
 */
class LockTableView(
    private val mContext: Context,
    private val mContentView: ViewGroup,
    private val mData: List<List<String>>
) {

    private var mLockFirstColumn = true
    private var mLockFirstRow = true
    private var mTitle = ""
    private var mRowTitles: List<String> = emptyList()
    private var mColumnTitles: List<String> = emptyList()
    /**
     * Width and height are in dp and are converted once in show(). Every header cell, row title
     * and content cell uses the same pair, which keeps the grid aligned.
     */
    private var mColumnWidth = 80
    private var mRowHeight = 40
    private var mTextViewSize = 14
    /**
     * These hold color resource ids, which are resolved with ContextCompat only when show() runs.
     */
    private var mFirstRowBackGroundColor = R.color.table_head
    private var mTableHeadTextColor = R.color.black
    private var mTableContentTextColor = R.color.black
    private var mNullableString = "N/A"
    /**
     * It may stay null, in which case content cells are still created but left empty.
     */
    private var mOnGetExcelContentViewListener: UnLockColumnAdapter.IOnGetExcelContentViewListener? = null

    /**
     * 纵向滚动的列表，show() 之后才有
     */
    lateinit var tableScrollView: TableScrollView
        /**
         * Only this class can assign it. Reading it before show() throws
         * UninitializedPropertyAccessException, because the property is lateinit.
         */
        private set

    fun setLockFirstColumn(lock: Boolean): LockTableView {
        mLockFirstColumn = lock
        return this
    }

    fun setLockFirstRow(lock: Boolean): LockTableView {
        mLockFirstRow = lock
        return this
    }

    /**
     * 左上角的文字
     */
    fun setTitle(title: String): LockTableView {
        mTitle = title
        return this
    }

    fun setRowTitles(rowTitles: List<String>): LockTableView {
        mRowTitles = rowTitles
        return this
    }

    fun setColumnTitles(columnTitles: List<String>): LockTableView {
        mColumnTitles = columnTitles
        return this
    }

    /**
     * 列宽，dp
     */
    fun setColumnWidth(width: Int): LockTableView {
        mColumnWidth = width
        return this
    }

    /**
     * 行高，dp
     */
    fun setRowHeight(height: Int): LockTableView {
        mRowHeight = height
        return this
    }

    /**
     * 表格文字大小，sp
     */
    fun setTextViewSize(size: Int): LockTableView {
        mTextViewSize = size
        return this
    }

    fun setFirstRowBackGroundColor(@ColorRes color: Int): LockTableView {
        mFirstRowBackGroundColor = color
        return this
    }

    fun setTableHeadTextColor(@ColorRes color: Int): LockTableView {
        mTableHeadTextColor = color
        return this
    }

    fun setTableContentTextColor(@ColorRes color: Int): LockTableView {
        mTableContentTextColor = color
        return this
    }

    /**
     * 空格子交给内容回调的文字
     */
    fun setNullableString(nullableString: String): LockTableView {
        mNullableString = nullableString
        return this
    }

    /**
     * This setter returns nothing, so it has to end a setter chain or stand alone.
     */
    fun setOnGetExcelContentViewListener(listener: UnLockColumnAdapter.IOnGetExcelContentViewListener) {
        mOnGetExcelContentViewListener = listener
    }

    /**
     * 清空 contentView，画出表格
     */
    fun show() {
        val inflater = LayoutInflater.from(mContext)
        val columnWidth = dp2px(mColumnWidth)
        val rowHeight = dp2px(mRowHeight)
        // Clearing first lets a repeated show() replace the table instead of adding a second one.
        mContentView.removeAllViews()
        // The view is inflated without attaching, so its layout params come from mContentView. It
        // is added only at the end, after all moves are done.
        val tableView = inflater.inflate(R.layout.locktableview, mContentView, false)
        val headView = tableView.findViewById<LinearLayout>(R.id.lockHeadView)
        val titleView = tableView.findViewById<TextView>(R.id.lockHeadView_Text)
        val headScrollView = tableView.findViewById<HorizontalScrollView>(R.id.lockHeadView_ScrollView)
        val columnTitlesView = tableView.findViewById<LinearLayout>(R.id.unLockHeadView)
        tableScrollView = tableView.findViewById(R.id.table_scrollView)
        tableScrollView.layoutManager = LinearLayoutManager(mContext)
        // The rows block is inflated against tableScrollView to get matching layout params. It is
        // then served as the only item of that list.
        val rowsView = inflater.inflate(R.layout.locktablecontentview, tableScrollView, false) as LinearLayout
        val rowTitlesView = rowsView.findViewById<RecyclerView>(R.id.lock_recyclerview)
        val rowsScrollView = rowsView.findViewById<HorizontalScrollView>(R.id.lockScrollView_parent)
        val contentRowsView = rowsView.findViewById<RecyclerView>(R.id.main_recyclerview)

        // 首行
        headView.setBackgroundColor(ContextCompat.getColor(mContext, mFirstRowBackGroundColor))
        // The title cell reuses the TextView from the layout. Each column title gets a new
        // TextView, appended to unLockHeadView in list order.
        setCell(titleView, mTitle, mTableHeadTextColor, columnWidth, rowHeight)
        mColumnTitles.forEach {
            columnTitlesView.addView(setCell(TextView(mContext), it, mTableHeadTextColor, columnWidth, rowHeight))
        }
        // 首列、内容，首列与内容行高一致
        rowTitlesView.layoutManager = LinearLayoutManager(mContext)
        // Both lists get the same divider, so row pitch matches between the first column and the
        // content.
        rowTitlesView.addItemDecoration(rowDivider())
        rowTitlesView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The row count here is mRowTitles.size, while the content list uses mData.size.
            // Callers keep both lists the same length so that the rows line up.
            override fun getItemCount() = mRowTitles.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(inflater.inflate(R.layout.lock_item, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Row titles use the content text color, not the head color, and the same height
                // as the content cells.
                setCell(holder.itemView as TextView, mRowTitles[position], mTableContentTextColor, columnWidth, rowHeight)
            }
        }
        contentRowsView.layoutManager = LinearLayoutManager(mContext)
        contentRowsView.addItemDecoration(rowDivider())
        contentRowsView.adapter =
            UnLockColumnAdapter(mData, columnWidth, rowHeight, mNullableString, mOnGetExcelContentViewListener)
        // 首行与内容一起横向滚动
        headScrollView.setOnScrollChangeListener { _, x, _, _, _ -> rowsScrollView.scrollTo(x, 0) }
        // Each listener copies the other view's x offset. scrollTo with an unchanged offset does
        // not report another change, so the pair settles instead of looping.
        rowsScrollView.setOnScrollChangeListener { _, x, _, _, _ -> headScrollView.scrollTo(x, 0) }

        // 不锁首列：首列放进横向滚动里；不锁首行：首行随内容纵向滚动
        if (!mLockFirstColumn) {
            // The title cell becomes the first child of the column-title row, so it scrolls
            // sideways together with the column titles.
            move(titleView, columnTitlesView)
            // The row titles are placed in front of the content list inside the horizontal
            // scroller's single child. This cast requires that child to be a ViewGroup.
            move(rowTitlesView, rowsScrollView.getChildAt(0) as ViewGroup)
        }
        if (!mLockFirstRow) {
            // The header is placed at index 0 of the rows block. That block is the single item of
            // the vertical list, so the header scrolls away with the rows.
            move(headView, rowsView)
        }
        // The list has one item, and its holder wraps the prebuilt rowsView, so the whole table
        // body scrolls vertically as one piece.
        tableScrollView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 1

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(rowsView) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // The table is attached last, so the view tree is complete when it enters mContentView.
        mContentView.addView(tableView)
    }

    private fun setCell(textView: TextView, text: String, @ColorRes color: Int, width: Int, height: Int): TextView {
        textView.text = text
        textView.setTextColor(ContextCompat.getColor(mContext, color))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextViewSize.toFloat())
        textView.gravity = Gravity.CENTER
        // Existing layout params, from XML or an earlier call, are kept and only their width and
        // height are replaced. A view without params gets new LinearLayout params.
        textView.layoutParams = (textView.layoutParams ?: LinearLayout.LayoutParams(width, height)).apply {
            this.width = width
            this.height = height
        }
        return textView
    }

    private fun rowDivider() = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL).apply {
        setDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_excel_divider)!!)
    }

    /**
     * The view must already have a parent. It is inserted at index 0 of the new parent, so it
     * comes first.
     */
    private fun move(view: View, parent: ViewGroup) {
        (view.parent as ViewGroup).removeView(view)
        parent.addView(view, 0)
    }

    /**
     * The result is truncated. At density 2.75, 40 dp gives 110 px, while 15 dp gives 41.25 px,
     * which is stored as 41.
     */
    private fun dp2px(dp: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), mContext.resources.displayMetrics).toInt()
}
