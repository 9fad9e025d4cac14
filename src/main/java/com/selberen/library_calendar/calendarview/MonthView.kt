/*
 * Draws one month as a 6 × 7 grid starting on Sunday, filled out with days from the neighbouring
 * months, and turns a tap into a day passed to CalendarView.onItemClick. setup must run before
 * drawing or touching: it binds the CalendarView and sets the cell height that onMeasure uses.
 * buildItems copies each cell's today flag and scheme, while the selected day is read from the
 * CalendarView at every draw. Subclasses paint each cell through three hooks, always in the same
 * order.
 */
package com.selberen.library_calendar.calendarview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import java.util.GregorianCalendar

/**
 * 月视图基类：6 行 7 列（周日起），前后补上月、下月的日子；
 * 子类在绘制钩子里画每个格子，x、y 是格子左上角
 */
abstract class MonthView(context: Context) : View(context) {

    // 格子宽高，px
    protected var mItemWidth = 0
    protected var mItemHeight = 0

    /**
     * Set in setup; any use before then throws.
     */
    private lateinit var mCalendarView: CalendarView
    private var mYear = 0
    private var mMonth = 0
    private val mItems = ArrayList<Calendar>()

    /**
     * 绑定到所在的 CalendarView，显示 year 年 month 月
     */
    internal fun setup(calendarView: CalendarView, year: Int, month: Int) {
        mCalendarView = calendarView
        mYear = year
        mMonth = month
        mItemHeight = calendarView.mItemHeight
        buildItems()
    }

    /**
     * 重新生成格子（今天、标记有变化时）
     */
    internal fun buildItems() {
        mItems.clear()
        // GregorianCalendar months start at 0. The next step moves back by DAY_OF_WEEK - 1 days,
        // where Sunday is 1. If the 1st is a Wednesday (4), the grid starts 3 days earlier, on a
        // Sunday.
        val first = GregorianCalendar(mYear, mMonth - 1, 1)
        // 1 号前面补几天
        first.add(java.util.Calendar.DAY_OF_MONTH, 1 - first.get(java.util.Calendar.DAY_OF_WEEK))
        // 42 cells always cover the month: even a 31-day month starting on a Saturday needs 6 + 31
        // = 37.
        repeat(ROW_COUNT * 7) {
            val calendar = Calendar(
                first.get(java.util.Calendar.YEAR),
                first.get(java.util.Calendar.MONTH) + 1,
                first.get(java.util.Calendar.DAY_OF_MONTH)
            )
            calendar.isCurrentMonth = calendar.year == mYear && calendar.month == mMonth
            // Equality compares only the date, so this matches today whatever flags are set.
            calendar.isCurrentDay = calendar == mCalendarView.mToday
            // Null when the day has no entry.
            calendar.scheme = mCalendarView.mSchemes[calendar]
            mItems.add(calendar)
            first.add(java.util.Calendar.DAY_OF_MONTH, 1)
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height ignores the parent's spec and always equals six rows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight * ROW_COUNT)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Integer division leaves up to 6 px unused at the right edge.
        mItemWidth = w / 7
    }

    override fun onDraw(canvas: Canvas) {
        mItems.forEachIndexed { i, calendar ->
            val x = i % 7 * mItemWidth
            val y = i / 7 * mItemHeight
            // The selection is read live from CalendarView, so changing it needs only invalidate,
            // not buildItems.
            val isSelected = calendar == mCalendarView.mSelected
            val hasScheme = calendar.hasScheme()
            // 选中格子：onDrawSelected 返回 true 才画标记
            var drawScheme = hasScheme
            if (isSelected) {
                // The selected cell gets its scheme drawn only when the day has one and
                // onDrawSelected returns true.
                drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme
            }
            if (drawScheme) {
                onDrawScheme(canvas, calendar, x, y)
            }
            // Text is drawn last, over the selection and scheme.
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the finger-up event selects a day. Returning true for every event keeps the rest of
        // the gesture coming. While the width is still 0 before the first layout, taps are
        // ignored.
        if (event.action == MotionEvent.ACTION_UP && mItemWidth > 0) {
            // Coordinates are clamped, so a release past the right edge maps to column 6 and one
            // below the grid maps to row 5.
            val column = (event.x / mItemWidth).toInt().coerceIn(0, 6)
            val row = (event.y / mItemHeight).toInt().coerceIn(0, ROW_COUNT - 1)
            mCalendarView.onItemClick(mItems[row * 7 + column])
        }
        return true
    }

    /**
     * 画选中格子，返回是否接着画标记
     */
    protected abstract fun onDrawSelected(
        canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean
    ): Boolean

    /**
     * 画有标记的格子
     */
    protected abstract fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int)

    /**
     * 画日期文字，每个格子都会调用
     */
    protected abstract fun onDrawText(
        canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean
    )

    companion object {
        // CalendarView also uses this for the pager height.
        const val ROW_COUNT = 6
    }
}
