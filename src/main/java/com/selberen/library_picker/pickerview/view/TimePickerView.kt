/*
 * Drives six WheelViews from a TimePickerBuilder and converts between their indices and a Date.
 * The layout is inflated once in init, and the wheels are styled and given fixed lists for year,
 * hour, minute and second. The month and day lists are rebuilt whenever the year or month wheel
 * settles. showDate() maps a Date onto wheel indices, converting to lunar year, month and day in
 * lunar mode, and getDate() maps the indices back to a solar Date. The picker is shown either in a
 * Dialog or added directly to the Activity's decor view.
 */
package com.selberen.library_picker.pickerview.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarMonth
import com.nlf.calendar.LunarYear
import com.nlf.calendar.Solar
import com.selberen.library_picker.R
import com.selberen.library_picker.pickerview.adapter.ArrayWheelAdapter
import com.selberen.library_picker.pickerview.builder.TimePickerBuilder
import com.selberen.library_picker.pickerview.utils.LunarDateUtil
import com.selberen.library_picker.wheelview.view.WheelView
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import kotlin.math.abs

/**
 * 年月日时分秒选择器，可切换公历、农历；returnDate() 把滚轮上的时间交给 OnTimeSelectListener
 */
class TimePickerView(private val mBuilder: TimePickerBuilder) {

    // 自定义布局的父布局
    private val mRootView = FrameLayout(mBuilder.mContext)
    /**
     * The wheels are ordered year, month, day, hour, minute, second. Each index matches
     * mBuilder.mType and is used directly in the code below.
     */
    private val mWheels: List<WheelView>
    private var mDialog: Dialog? = null
    /**
     * mIsLunar changes what the month and day wheels list. mIsSolar is only handed back to the
     * listener.
     */
    private var mIsLunar = false
    private var mIsSolar = true

    // 农历模式下所选年份的各月：[月, 是否闰月]
    private var mLunarMonths: List<IntArray> = emptyList()

    init {
        // The layout must provide all six wheel ids, because each found wheel is configured right
        // away.
        val view = LayoutInflater.from(mBuilder.mContext).inflate(mBuilder.mLayoutRes, mRootView, false)
        mRootView.addView(view)
        // This runs before the wheels are styled or filled, so the listener sees the bare layout.
        mBuilder.mCustomListener?.customLayout(view)
        val timePicker = view.findViewById<LinearLayout>(R.id.timepicker)
        mBuilder.mGravity?.let { timePicker.gravity = it }
        mBuilder.mBgColor?.let { timePicker.setBackgroundColor(it) }
        mWheels = listOf(R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second).mapIndexed { i, id ->
            view.findViewById<WheelView>(id).apply {
                mBuilder.mWheelOptions.forEach { it(this) }
                visibility = if (mBuilder.mType[i]) View.VISIBLE else View.GONE
            }
        }
        // Year labels run from mStartYear to mEndYear inclusive, so wheel index i means year
        // mStartYear + i.
        mWheels[0].adapter = ArrayWheelAdapter((mBuilder.mStartYear..mBuilder.mEndYear).map { "${it}年" })
        mWheels[3].adapter = ArrayWheelAdapter((0..23).map { "${it}时" })
        mWheels[4].adapter = ArrayWheelAdapter((0..59).map { "${it}分" })
        mWheels[5].adapter = ArrayWheelAdapter((0..59).map { "${it}秒" })
        // 年变了月份可能变（闰月），年月变了天数跟着变
        mWheels[0].setOnItemSelectedListener {
            refreshMonths()
            refreshDays()
        }
        mWheels[1].setOnItemSelectedListener { refreshDays() }
        // The picker starts at the current time. Lunar mode is still off at this point, so the
        // wheels show solar values.
        showDate(Date())
    }

    /**
     * 滚轮定到这个时间
     */
    fun setDate(calendar: Calendar) {
        showDate(calendar.time)
    }

    /**
     * 切换农历（lunar）或公历显示，滚轮上的时间不变；isSolar 随选中结果回调
     */
    fun setLunarCalendar(lunar: Boolean, isSolar: Boolean) {
        // The date is read before the flags change, so it is decoded in the old calendar mode and
        // then shown in the new one.
        val date = getDate()
        mIsLunar = lunar
        mIsSolar = isSolar
        showDate(date)
    }

    /**
     * 把滚轮上的时间回调给 OnTimeSelectListener
     */
    fun returnDate() {
        // This uses the wheels' settled indices. A wheel that is still animating has not updated
        // currentItem yet.
        mBuilder.mListener.onTimeSelect(getDate(), mIsSolar, null)
    }

    fun show() {
        // In overlay mode the context must be an Activity. show() must not be repeated without
        // dismiss(), because mRootView cannot be added to a second parent.
        if (mBuilder.mIsDialog) {
            // The Dialog is created once and reused on later calls, with mRootView as its content.
            val dialog = mDialog ?: Dialog(mBuilder.mContext).also {
                it.requestWindowFeature(Window.FEATURE_NO_TITLE)
                it.setContentView(mRootView)
                it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.window!!.setGravity(mBuilder.mDialogGravity)
                mDialog = it
            }
            dialog.show()
        } else {
            ((mBuilder.mContext as Activity).window.decorView as ViewGroup).addView(mRootView)
        }
    }

    fun dismiss() {
        // Dialog mode keeps the Dialog for reuse. Overlay mode detaches mRootView, and does
        // nothing if it is not attached.
        if (mBuilder.mIsDialog) {
            mDialog?.dismiss()
        } else {
            (mRootView.parent as? ViewGroup)?.removeView(mRootView)
        }
    }

    private fun showDate(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        var year = calendar.get(Calendar.YEAR)
        var month = calendar.get(Calendar.MONTH) + 1
        var leap = 0
        var day = calendar.get(Calendar.DAY_OF_MONTH)
        if (mIsLunar) {
            // 闰月的月份为负数
            val lunar = Solar.fromYmd(year, month, day).lunar
            year = lunar.year
            // A leap month comes back negative: -4 becomes month 4 with leap 1.
            month = abs(lunar.month)
            leap = if (lunar.month < 0) 1 else 0
            day = lunar.day
        }
        // Out-of-range years stick to the ends of the wheel: with 1901..2099, year 1850 shows 1901
        // and year 2150 shows 2099.
        mWheels[0].currentItem = (year - mBuilder.mStartYear).coerceIn(0, mBuilder.mEndYear - mBuilder.mStartYear)
        // The month list must exist for this year before the month index is chosen, and the day
        // list needs that month.
        refreshMonths()
        // In lunar mode the index is the position of the matching month and leap pair, or -1 if
        // there is none. In solar mode, month 3 is index 2.
        mWheels[1].currentItem =
            if (mIsLunar) mLunarMonths.indexOfFirst { it[0] == month && it[1] == leap } else month - 1
        refreshDays()
        // Day 1 is index 0. Hours, minutes and seconds need no shift, because their lists start at
        // 0. They come from the solar Calendar in both modes.
        mWheels[2].currentItem = day - 1
        mWheels[3].currentItem = calendar.get(Calendar.HOUR_OF_DAY)
        mWheels[4].currentItem = calendar.get(Calendar.MINUTE)
        mWheels[5].currentItem = calendar.get(Calendar.SECOND)
    }

    private fun getDate(): Date {
        // This reverses showDate: the year index is added to mStartYear, and the day index is
        // shifted back by one.
        val year = mBuilder.mStartYear + mWheels[0].currentItem
        val day = mWheels[2].currentItem + 1
        val hour = mWheels[3].currentItem
        val minute = mWheels[4].currentItem
        val second = mWheels[5].currentItem
        if (mIsLunar) {
            val month = mLunarMonths[mWheels[1].currentItem]
            // The lunar date is rebuilt with a leap month as a negative number, and its solar
            // equivalent is taken. The clock fields come straight from the wheels.
            val solar = Lunar.fromYmd(year, lunarMonth(month), day).solar
            return GregorianCalendar(solar.year, solar.month - 1, solar.day, hour, minute, second).time
        }
        // GregorianCalendar months are zero-based, so the month index is passed as it is: index 0
        // is January.
        return GregorianCalendar(year, mWheels[1].currentItem, day, hour, minute, second).time
    }

    private fun refreshMonths() {
        if (mIsLunar) {
            // A lunar year can have 13 months, so the list and its labels are rebuilt for each
            // year. A leap month gets the 闰 prefix.
            mLunarMonths = lunarMonths(mBuilder.mStartYear + mWheels[0].currentItem)
            // Setting an adapter clamps the month index to the new list. For example, index 12
            // becomes 11 when the new year has only 12 months.
            mWheels[1].adapter = ArrayWheelAdapter(mLunarMonths.map {
                (if (it[1] == 1) "闰" else "") + LUNAR_MONTHS[it[0] - 1]
            })
        } else {
            mWheels[1].adapter = ArrayWheelAdapter((1..12).map { "${it}月" })
        }
    }

    private fun refreshDays() {
        val year = mBuilder.mStartYear + mWheels[0].currentItem
        if (mIsLunar) {
            val month = mLunarMonths[mWheels[1].currentItem]
            // dayCount gives the length of that lunar month, and the labels use Chinese day names.
            val count = LunarMonth.fromYm(year, lunarMonth(month)).dayCount
            mWheels[2].adapter = ArrayWheelAdapter((1..count).map { LunarDateUtil.getChinaDayDate(it) })
        } else {
            // February gives 28 or 29, and other months give 30 or 31. Moving to a shorter month
            // clamps the day through the adapter setter, so index 30 becomes 29.
            val count = GregorianCalendar(year, mWheels[1].currentItem, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
            mWheels[2].adapter = ArrayWheelAdapter((1..count).map { "${it}日" })
        }
    }

    /**
     * 农历某年的各月，含闰月
     */
    private fun lunarMonths(year: Int): List<IntArray> {
        // Leap months are reported as negative, so abs gives both forms of a month the same
        // number, and the leap flag is taken from isLeap.
        return LunarYear.fromYear(year).monthsInYear.map { intArrayOf(abs(it.month), if (it.isLeap) 1 else 0) }
    }

    /**
     * [月, 是否闰月] 转成农历库的月份，闰月为负数
     */
    private fun lunarMonth(month: IntArray): Int = if (month[1] == 1) -month[0] else month[0]

    companion object {
        /**
         * The array is indexed by month number minus one.
         */
        private val LUNAR_MONTHS =
            arrayOf("正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月")
    }
}
