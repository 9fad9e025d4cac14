/*
 * Shows a month calendar as a ViewPager with one page per month from 1901 to 2099, with an
 * optional week bar above it whose class is named in the layout. Every change of day goes through
 * select: a click, a jump, a swipe or a new today. select either moves the pager or, when that
 * month is already shown, calls onMonthShown directly. onMonthShown then moves the selected day
 * into the shown month, reports it and any year change, and redraws the pages. Month pages read
 * mToday, mSelected, mSchemes and mItemHeight from this view, so changes to today or schemes must
 * rebuild the live pages.
 */
package com.selberen.library_calendar.calendarview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selberen.library_calendar.R

/**
 * 月历：星期栏 + 按月翻页的月视图；月视图、星期栏的类由布局属性 month_view、week_bar_view 指定
 * （需有 (Context) 构造）。翻页、跳转、点击都会选中一天并回调 OnCalendarSelectListener
 */
class CalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * 年份改变
     */
    fun interface OnYearChangeListener {
        fun onYearChange(year: Int)
    }

    /**
     * 日期选中
     */
    interface OnCalendarSelectListener {
        // isClick：是否点击选中
        fun onCalendarSelect(calendar: Calendar, isClick: Boolean)

        // 选中的日期超出可显示的范围
        fun onCalendarOutOfRange(calendar: Calendar)
    }

    // 格子高度
    internal val mItemHeight =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f, resources.displayMetrics).toInt()
    /**
     * Taken from the device clock at construction; setCurrentCalendarTime replaces it.
     */
    internal var mToday = today(System.currentTimeMillis())
    /**
     * MonthView.onDraw compares each cell to this by equality, so any Calendar with the same date
     * draws as selected.
     */
    internal var mSelected = mToday
    /**
     * Keyed by Calendar equality, so MonthView.buildItems finds a mark by year, month and day
     * alone.
     */
    internal val mSchemes = HashMap<Calendar, String>()

    private val mMonthViewClass: Class<*>
    private val mPager = ViewPager(context)
    /**
     * Last year reported to the year listener. It starts at today's year so the first showing
     * reports no change.
     */
    private var mShownYear = 0
    /**
     * Set by select and read once by onMonthShown, which clears it after reporting, so only the
     * showing caused by a tap reports isClick true.
     */
    private var mIsClick = false
    private var mYearChangeListener: OnYearChangeListener? = null
    private var mSelectListener: OnCalendarSelectListener? = null

    /**
     * 今天的年、月、日
     */
    val curYear: Int get() = mToday.year
    val curMonth: Int get() = mToday.month
    val curDay: Int get() = mToday.day

    init {
        orientation = VERTICAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView)
        // month_view is required: a missing attribute throws at the !!. The class must extend
        // MonthView and have a (Context) constructor.
        mMonthViewClass = Class.forName(a.getString(R.styleable.CalendarView_month_view)!!)
        val weekBarClass = a.getString(R.styleable.CalendarView_week_bar_view)
        a.recycle()
        if (weekBarClass != null) {
            addView(
                Class.forName(weekBarClass).getConstructor(Context::class.java).newInstance(context) as View,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            )
        }
        mPager.adapter = MonthAdapter()
        mPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onMonthShown(position)
            }
        })
        // The pager height is fixed at six rows of 64dp, matching MonthView.onMeasure.
        addView(mPager, LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight * MonthView.ROW_COUNT))
        mShownYear = mToday.year
        // No listener is set yet during construction, so this only moves the pager and sets
        // mSelected.
        select(mToday, false)
    }

    /**
     * 用这个时间作为今天（而不是设备时钟），并选中、显示今天
     */
    fun setCurrentCalendarTime(timeMillis: Long) {
        // Existing pages are rebuilt so their isCurrentDay flags follow the new today.
        mToday = today(timeMillis)
        forEachMonthView { it.buildItems() }
        select(mToday, false)
    }

    fun setOnYearChangeListener(listener: OnYearChangeListener) {
        mYearChangeListener = listener
    }

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener) {
        mSelectListener = listener
    }

    /**
     * 每天的标记文字
     */
    fun setSchemeDate(schemes: Map<Calendar, String>) {
        // Replaces all marks instead of merging them.
        mSchemes.clear()
        mSchemes.putAll(schemes)
        // Only pages that already exist are rebuilt; later pages read mSchemes in setup.
        forEachMonthView { it.buildItems() }
    }

    /**
     * 选中这一天并翻到它的月份
     */
    fun scrollToCalendar(year: Int, month: Int, day: Int) {
        select(Calendar(year, month, day), false)
    }

    fun scrollToPre() {
        // The page change reaches onMonthShown through the page listener, which then selects a day
        // in the new month.
        mPager.setCurrentItem(mPager.currentItem - 1, true)
    }

    fun scrollToNext() {
        mPager.setCurrentItem(mPager.currentItem + 1, true)
    }

    /**
     * 数据变了，重画星期栏和各月
     */
    fun update() {
        // The children are the week bar, if any, and the pager.
        for (i in 0 until childCount) getChildAt(i).invalidate()
        forEachMonthView { it.invalidate() }
    }

    /**
     * Called by MonthView on a tap. The day may belong to the previous or next month, and then the
     * pager moves there.
     */
    internal fun onItemClick(calendar: Calendar) {
        select(calendar, true)
    }

    private fun select(calendar: Calendar, isClick: Boolean) {
        // The page index counts months from January 1901. For March 2024: (2024 - 1901) * 12 + 3 -
        // 1 = 1478.
        val position = (calendar.year - MIN_YEAR) * 12 + calendar.month - 1
        // January 2100 gives (2100 - 1901) * 12 = 2388, which equals MONTH_COUNT, so it is out of
        // range and the selection stays unchanged.
        if (calendar.year < MIN_YEAR || position >= MONTH_COUNT) {
            mSelectListener?.onCalendarOutOfRange(calendar)
            return
        }
        mSelected = calendar
        mIsClick = isClick
        // ViewPager fires onPageSelected only when the item changes, so a day in the month already
        // shown is handled directly here.
        if (position == mPager.currentItem) {
            onMonthShown(position)
        } else {
            mPager.setCurrentItem(position, false)
        }
    }

    /**
     * 显示了某月：选中的日子不在这个月时，选中今天（本月）或 1 号
     */
    private fun onMonthShown(position: Int) {
        // Inverse of the index in select: 1478 gives 1901 + 1478 / 12 = 2024 and 1478 % 12 + 1 =
        // 3.
        val year = MIN_YEAR + position / 12
        val month = position % 12 + 1
        // A swipe leaves mSelected in the old month, so the selection moves to today or the 1st
        // and does not count as a click.
        if (mSelected.year != year || mSelected.month != month) {
            mSelected = if (mToday.year == year && mToday.month == month) mToday else Calendar(year, month, 1)
            mIsClick = false
        }
        // The listener fires on every showing, even when the selected day did not change.
        mSelectListener?.onCalendarSelect(mSelected, mIsClick)
        mIsClick = false
        if (year != mShownYear) {
            mShownYear = year
            mYearChangeListener?.onYearChange(year)
        }
        // Neighbour pages kept by the pager are redrawn too, so an old selection highlight
        // disappears.
        forEachMonthView { it.invalidate() }
    }

    private fun forEachMonthView(action: (MonthView) -> Unit) {
        // The cast holds because the adapter adds only MonthView children to the pager.
        for (i in 0 until mPager.childCount) action(mPager.getChildAt(i) as MonthView)
    }

    private fun today(timeMillis: Long): Calendar {
        // Uses the default time zone; java.util months start at 0, hence the + 1.
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        return Calendar(
            calendar.get(java.util.Calendar.YEAR),
            calendar.get(java.util.Calendar.MONTH) + 1,
            calendar.get(java.util.Calendar.DAY_OF_MONTH)
        )
    }

    /**
     * 每页一个月视图
     */
    private inner class MonthAdapter : PagerAdapter() {

        /**
         * 199 years × 12 = 2388 pages.
         */
        override fun getCount() = MONTH_COUNT

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Each page gets a new MonthView made by reflection from the month_view class.
            val monthView = mMonthViewClass.getConstructor(Context::class.java).newInstance(context) as MonthView
            monthView.setup(this@CalendarView, MIN_YEAR + position / 12, position % 12 + 1)
            container.addView(monthView)
            return monthView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    companion object {
        // 可显示的年份范围
        private const val MIN_YEAR = 1901
        private const val MAX_YEAR = 2099
        private const val MONTH_COUNT = (MAX_YEAR - MIN_YEAR + 1) * 12
    }
}
