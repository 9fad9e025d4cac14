/*
 * Draws each day cell of a month grid for the calendar library's MonthView: a rounded background
 * for current-month days, the day number, a 休 or 班 marker, the lunar day name and an optional
 * colored shift badge. Paints and font-metric baselines are built once in init. The drawing
 * callbacks then reuse and change these shared paints for every cell, so each callback must set
 * any color or style it relies on before drawing. Vertical positions stack down from the cell top
 * (vertical margin, day text, lunar text), while the badge is anchored to the cell bottom.
 * Holiday, work-day and shift data come from lookups into CalendarViewDataHolder and
 * PaiBanDateHolder.
 */
package com.selberen.module_main.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import com.selberen.library_calendar.calendarview.Calendar
import com.selberen.library_calendar.calendarview.LunarConvertUtil
import com.selberen.library_calendar.calendarview.MonthView
import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.FontUtil
import com.selberen.library_common.util.dp2px
import com.selberen.library_common.util.sp2px
import com.selberen.library_picker.pickerview.utils.LunarDateUtil
import com.selberen.module_main.bean.PaiBanDateNetBean
import com.selberen.module_main.holder.CalendarViewDataHolder
import com.selberen.module_main.holder.PaiBanDateHolder

class MyMonthView(context: Context) : MonthView(context) {
    private var mDayTextMarginTop = 0
    /**
     * Offset from a text box's top to its baseline, computed in init as -top of the day font
     * metrics; it is added to a top y to get the y that drawText needs.
     */
    private var mDayTextBaseLine = 0f
    /**
     * Full line height of the day font (bottom - top); the lunar row starts this far below the day
     * row.
     */
    private var mDayTextHeight = 0f
    private var mLunarTextBaseLine = 0f
    private var mPaiBanTextBaseLine = 0f
    private var mHolidayTextBaseLine = 0f
    private lateinit var mDayFm: Paint.FontMetrics
    private lateinit var mLunarFm: Paint.FontMetrics

    private val mTextColor: Int = Color.parseColor("#333333")   // 日文字颜色
    private val mWeekendTextColor: Int = Color.parseColor("#CE3434")
    private val mOtherMonthTextColor: Int = Color.parseColor("#80333333") // 上月或下月余留的日期颜色
    private val mSelectBgColor: Int = Color.parseColor("#FFE8FFFE")  // 选中背景颜色
    private val mSelectTextColor: Int = Color.parseColor("#333333") // 选中文字颜色
    private val mSelectStrokeWidth: Float = dp2px(0.25f)        // 选中边框宽度
    private val mSelectStrokeColor: Int = Color.parseColor("#FF00C8C3") // 选中边框颜色
    private val mSelectBgRadius = dp2px(11f)         // 选中圆角 margin
    private val mTodayBgRadius = dp2px(11f)          // 今天圆角 margin
    private val mCurrentDayTextColor: Int = Color.parseColor("#333333") // 今天文字颜色
    private val mCurrentDayStrokeWidth: Float = dp2px(1f) // 今日边框宽度
    private val mTextSize: Float = sp2px(18f)               // 日文字大小
    private val mCurDayClipPath: Path = Path()
    private val mItemGap: Float = dp2px(1.5f)               // item之间间隙
    private var mCurMonthBgColor = Color.parseColor("#FFF5F5F5")    // 当月份底色
    private val mBgRadius = dp2px(3)                        // 背景圆角半径
    private val mVerticalMargin = dp2px(4)

    // 阴历
    private var mLunarTextMarginTop: Int = -dp2px(4)
    private var mLunarTextSize = sp2px(11f)
    private var mLunarTextColor: Int = Color.parseColor("#80333333")

    // 排班
    private var mPaiBanTextSize: Float = sp2px(11f)
    private var mPaiBanMarginBottom: Int = dp2px(4)         // 排班距离底部距离
    private var mPaiBanContainerWidth = dp2px(38)      // 排班的长方形宽度
    private var mPaiBanContainerHeight = dp2px(17)     // 排班的长方形的高度
    private var mPaiBanContainerRadius = dp2px(3f)     // 排班的长方形的圆角半径


    // 节假日
    private var mHolidayTextSize = sp2px(10f)
    private var mHolidayTextColor = Color.parseColor("#FFE40000")
    private var mWorkTextSize = sp2px(10f)
    private var mWorkTextColor = Color.parseColor("#FFE40000")
    private var mHolidayMarginTop = dp2px(4f)               // 间距
    private var mHolidayMarginLeft = dp2px(1f)              // 间距


    /**
     * Day-number paint; setTextColor rewrites its color for every cell, so it always holds
     * whatever the last drawn cell needed.
     */
    private var mTextPaint = Paint()
    private lateinit var mLunarTextPaint: Paint
    private lateinit var mPaiBanTextPaint: Paint
    private lateinit var mPaiBanContainerPaint: Paint
    private lateinit var mHolidayTextPaint: Paint
    private lateinit var mWorkTextPaint: Paint
    private lateinit var mSelectBgPaint: Paint
    private lateinit var mCurrentDayBgPaint: Paint
    private lateinit var mCurMonthBgPaint: Paint        // 当月份背景画笔

    init {
        // 日期
        mTextPaint.isAntiAlias = true
        mTextPaint.textSize = mTextSize
        mTextPaint.color = mTextColor
        mTextPaint.isFakeBoldText = true

        // 阴历
        mLunarTextPaint = Paint()
        mLunarTextPaint.isAntiAlias = true
        mLunarTextPaint.textSize = mLunarTextSize
        mLunarTextPaint.color = mLunarTextColor

        // 排班
        mPaiBanTextPaint = Paint()
        mPaiBanTextPaint.isAntiAlias = true
        mPaiBanTextPaint.textSize = mPaiBanTextSize
        mPaiBanTextPaint.color = Color.WHITE

        mPaiBanContainerPaint = Paint()
        mPaiBanContainerPaint.isAntiAlias = true
        // Transparent only as a starting value; drawPaiBan overwrites the color from each entry
        // before drawing.
        mPaiBanContainerPaint.color = Color.TRANSPARENT

        // 节假日
        mHolidayTextPaint = Paint()
        mHolidayTextPaint.isAntiAlias = true
        mHolidayTextPaint.textSize = mHolidayTextSize
        mHolidayTextPaint.color = mHolidayTextColor

        mWorkTextPaint = Paint()
        mWorkTextPaint.isAntiAlias = true
        mWorkTextPaint.textSize = mWorkTextSize
        mWorkTextPaint.color = mWorkTextColor


        // 选中背景画笔
        mSelectBgPaint = Paint()
        mSelectBgPaint.isAntiAlias = true
        mSelectBgPaint.style = Paint.Style.FILL
        mSelectBgPaint.color = mSelectBgColor
        // The stroke width only takes effect when onDrawSelected switches this paint to STROKE for
        // the border pass.
        mSelectBgPaint.strokeWidth = mSelectStrokeWidth

        // 今天边框画笔
        mCurrentDayBgPaint = Paint()
        mCurrentDayBgPaint.isAntiAlias = true
        mCurrentDayBgPaint.style = Paint.Style.STROKE
        mCurrentDayBgPaint.strokeWidth = mCurrentDayStrokeWidth
        mCurrentDayBgPaint.color = mCurrentDayTextColor


        // 当月份背景画笔
        mCurMonthBgPaint = Paint()
        mCurMonthBgPaint.isAntiAlias = true
        mCurMonthBgPaint.style = Paint.Style.FILL
        mCurMonthBgPaint.color = mCurMonthBgColor

        mDayFm = FontUtil.getFontMetrics(mTextPaint)
        // bottom - top - bottom reduces to -top; with top = -20 and bottom = 5 this gives 20, the
        // distance from the box top down to the baseline.
        mDayTextBaseLine = mDayFm.bottom - mDayFm.top - mDayFm.bottom
        mDayTextHeight = mDayFm.bottom - mDayFm.top

        mLunarFm = FontUtil.getFontMetrics(mLunarTextPaint)
        mLunarTextBaseLine = mLunarFm.bottom - mLunarFm.top - mLunarFm.bottom

        val fmPaiBan: Paint.FontMetrics = FontUtil.getFontMetrics(mPaiBanTextPaint)
        // The shift text uses FontUtil.getCenterToBaseLine rather than -top, and drawPaiBan
        // subtracts this value from the badge's bottom edge.
        mPaiBanTextBaseLine = FontUtil.getCenterToBaseLine(fmPaiBan)

        val fmHoliday: Paint.FontMetrics = FontUtil.getFontMetrics(mHolidayTextPaint)
        mHolidayTextBaseLine = fmHoliday.bottom - fmHoliday.top - fmHoliday.bottom
    }

    /**
     * Draws the rounded cell background, inset by mItemGap left and right and by mVerticalMargin
     * at the top; the bottom lies at mItemHeight - mVerticalMargin + mItemGap. With x = 0, an item
     * width of 100 and a gap of 3, the rect spans 3 to 97.
     */
    private fun drawRoundRect(canvas: Canvas, x: Int, y: Int, paint: Paint) {
        canvas.drawRoundRect(
            RectF(
                x + mItemGap,
                y + mVerticalMargin.toFloat(),
                x + mItemWidth - mItemGap,
                y + mItemGap + mItemHeight - mVerticalMargin
            ),
            mBgRadius.toFloat(),
            mBgRadius.toFloat(),
            paint
        )
    }

    override fun onDrawSelected(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean
    ): Boolean {
        // 填充背景
        mSelectBgPaint.style = Paint.Style.FILL
        // Style and color are reset on every call because the previous call left this paint in
        // STROKE mode with the border color.
        mSelectBgPaint.color = mSelectBgColor
        drawRoundRect(canvas, x, y, mSelectBgPaint)

        // 边框
        mSelectBgPaint.style = Paint.Style.STROKE
        // A second pass over the same rect with the same paint outlines the filled shape, using
        // the stroke width set in init.
        mSelectBgPaint.color = mSelectStrokeColor
        drawRoundRect(canvas, x, y, mSelectBgPaint)
        return false
    }

    override fun onDrawText(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        // Brackets the cell's drawing; the calls in between only draw, so restore returns the
        // canvas to the same state.
        canvas.save()
        // 给非选中且是当月的item绘制背景
        if (calendar.isCurrentMonth && !isSelected) {
            // Selected cells get their background from onDrawSelected instead, and days from
            // neighboring months get none.
            drawRoundRect(canvas, x, y, mCurMonthBgPaint)
        }

        // mItemWidth / 2 is integer division, so cx is truncated: an item width of 101 gives x +
        // 50.
        val cx = x + mItemWidth / 2; // item的中心x轴
        // Must run before the day number is drawn because mTextPaint is shared across cells.
        setTextColor(calendar, isSelected)     // 设置日
        val day: String = calendar.day.toString()
        // Half of this width is subtracted from cx so the number is centered in the cell.
        val dayWidth = FontUtil.measureText(day, mTextPaint)

        // 日
        canvas.drawText(
            day, cx - dayWidth / 2, mVerticalMargin + y + mDayTextMarginTop + mDayTextBaseLine,
            mTextPaint
        )


        // 绘制节假日
        drawHoliday(canvas, calendar, x, y, cx)

        // 绘制班
        drawWork(canvas, calendar, x, y, cx)


        // 阴历
        val chinaDayDate: String =
            LunarDateUtil.getChinaDayDate(
                LunarConvertUtil.solarToLunar(calendar.year, calendar.month, calendar.day)[2]
            )!!
        // Element [2] of the solarToLunar result is turned into the lunar day name. Its y adds the
        // day line height and the negative lunar margin, which pulls the lunar row 4dp up toward
        // the day number.
        if (chinaDayDate.isNotEmpty()) {
            val measureText = FontUtil.measureText(chinaDayDate, mLunarTextPaint)
            canvas.drawText(
                chinaDayDate, cx - measureText / 2,
                mVerticalMargin + y + mDayTextMarginTop
                        + mDayTextHeight + mLunarTextMarginTop + mLunarTextBaseLine,
                mLunarTextPaint
            )
        }


        // 排班
        drawPaiBan(calendar, canvas, x, y, cx)

        canvas.restore()
    }

    /**
     * Draws 休 at the cell's top-left corner, inset horizontally by mItemGap plus
     * mHolidayMarginLeft and vertically by the vertical margin plus mHolidayMarginTop down to the
     * text top.
     */
    private fun drawHoliday(canvas: Canvas, calendar: Calendar, x: Int, y: Int, cx: Int) {
        // 绘制节假日
        if (CalendarViewDataHolder.isHoliday(calendar.year, calendar.month, calendar.day)) {
            canvas.drawText(
                "休",
                x + mItemGap + mHolidayMarginLeft,
                y + mVerticalMargin + mHolidayMarginTop + mHolidayTextBaseLine,
                mHolidayTextPaint
            )
        }
    }

    /**
     * Draws 班 at the same spot drawHoliday uses, but with the work paint, when
     * CalendarViewDataHolder.isWork matches the cell's date.
     */
    private fun drawWork(canvas: Canvas, calendar: Calendar, x: Int, y: Int, cx: Int) {
        if (CalendarViewDataHolder.isWork(calendar.year, calendar.month, calendar.day)) {
            canvas.drawText(
                "班",
                x + mItemGap + mHolidayMarginLeft,
                y + mVerticalMargin + mHolidayMarginTop + mHolidayTextBaseLine,
                mWorkTextPaint
            )
        }
    }

    /**
     * Draws a colored rounded badge with the shift name at the bottom of the cell. It draws
     * nothing when there is no entry for the date, when the entry's date string does not parse,
     * when the parsed year, month and day differ from the cell, or when the entry's color fails to
     * parse.
     */
    private fun drawPaiBan(calendar: Calendar, canvas: Canvas, x: Int, y: Int, cx: Int) {
        val paiBanDateNetBean: PaiBanDateNetBean =
            PaiBanDateHolder.getPaiBanDateByYmd(calendar.year, calendar.month, calendar.day)
                ?: return

        val ymdIntArray =
            DateUtil.yearMonthDay_Str2IntArray(paiBanDateNetBean.date) ?: return

        // The entry's own date is checked against the cell as well, so an entry returned for
        // another day is not drawn here.
        if (ymdIntArray[0] != calendar.year || ymdIntArray[1] != calendar.month
            || ymdIntArray[2] != calendar.day
        ) {
            return
        }


        val classesName: String = paiBanDateNetBean.classesName
        val textWidth = FontUtil.measureText(classesName, mPaiBanTextPaint)

        // Centered on cx and mPaiBanContainerWidth wide. Its bottom sits mVerticalMargin +
        // mPaiBanMarginBottom above the cell bottom, and its top is mPaiBanContainerHeight above
        // that. With a 38-px width and cx = 60, the left edge is 41.
        val paiBanContainerRect: RectF = RectF(
            cx.toFloat() - mPaiBanContainerWidth / 2,
            y + mItemHeight - mVerticalMargin - mPaiBanMarginBottom - mPaiBanContainerHeight.toFloat(),
            cx.toFloat() + mPaiBanContainerWidth / 2,
            y + mItemHeight - mVerticalMargin - mPaiBanMarginBottom.toFloat()
        )

        // A color string that Color.parseColor cannot parse skips this cell's shift. The shared
        // paint takes each entry's color.
        mPaiBanContainerPaint.color = try {
            Color.parseColor(paiBanDateNetBean.color)
        } catch (e: Exception) {
            return
        }

        canvas.drawRoundRect(
            paiBanContainerRect,
            mPaiBanContainerRadius,
            mPaiBanContainerRadius,
            mPaiBanContainerPaint
        )

        // The baseline is the badge's bottom edge minus the FontUtil center-to-baseline offset,
        // and the text is centered horizontally by half its measured width.
        canvas.drawText(
            paiBanDateNetBean.classesName, cx - textWidth / 2,
            y + mItemHeight - mVerticalMargin.toFloat() - mPaiBanMarginBottom
                    - mPaiBanTextBaseLine,
            mPaiBanTextPaint
        )
    }


    /**
     * Priority order: days outside the current month always use the faded color, then selection
     * wins, then today, then the regular color. isCurrentDay is only checked for unselected
     * current-month days.
     */
    private fun setTextColor(calendar: Calendar, isSelected: Boolean) {
        if (calendar.isCurrentMonth) {  // 绘制当月
            if (isSelected) { // 选中日期字体颜色
                mTextPaint.color = mSelectTextColor
            } else {
                if (calendar.isCurrentDay) {  // 绘制当今日期
                    mTextPaint.color = mCurrentDayTextColor
                } else {
                    mTextPaint.color = mTextColor   // 常规日期字体颜色
                }
            }
        } else {  // 非当月日期
            mTextPaint.color = mOtherMonthTextColor
        }
    }

    /**
     * Left empty, so scheme data adds nothing beyond what onDrawText draws.
     */
    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {

    }

    companion object
}
