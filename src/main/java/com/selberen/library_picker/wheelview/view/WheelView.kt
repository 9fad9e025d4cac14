/*
 * A custom-drawn wheel picker. A float position tracks which item sits in the middle row; dragging
 * moves it by pixel distance divided by row height, and releasing starts a ValueAnimator to the
 * nearest whole item. Only when that animation ends does currentItem change and the selection
 * listener fire. The measured height comes from the text height, the line spacing and the visible
 * count, and drawing paints only the rows around the position. Assigning currentItem directly
 * cancels any running animation and jumps there without calling the listener.
 */
package com.selberen.library_picker.wheelview.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewParent
import com.selberen.library_picker.wheelview.adapter.WheelAdapter
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 滚轮：选中项在中间一行，上下拖动、甩动后停在最近的一项并回调选中
 */
class WheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * 选中行的样式：不画，或用分割线颜色填充背景
     */
    enum class DividerType { NONE, BACKGROUND }

    /**
     * Receives the settled index when a drag or fling animation ends. It is not called when
     * currentItem is assigned in code.
     */
    fun interface OnItemSelectedListener {
        fun onItemSelected(index: Int)
    }

    /**
     * 返回外层的滚动容器，拖动滚轮时不让它拦截触摸
     */
    fun interface OnWheelGetScrollViewListener {
        fun onGetScrollView(view: View): ViewParent?
    }

    var adapter: WheelAdapter<*>? = null
        set(value) {
            // Replacing the adapter also resets the position and cancels any animation, through
            // the currentItem setter. For example, item 40 with a new list of 28 items becomes 27,
            // and a null or empty adapter gives 0.
            field = value
            // 换数据后选中项不超过最后一项
            currentItem = mCurrentItem.coerceAtMost(maxOf(0, (value?.getItemsCount() ?: 0) - 1))
        }

    var currentItem: Int
        get() = mCurrentItem
        set(value) {
            // Listeners are removed before cancel, so the cancelled animation's end callback
            // neither overwrites this value nor reports a selection.
            mAnimator?.removeAllListeners()
            mAnimator?.cancel()
            mCurrentItem = value
            // The position snaps to the whole item, which discards any partial drag.
            mPosition = value.toFloat()
            invalidate()
        }

    private var mCurrentItem = 0

    // 中间一行对应的位置（项），拖动时带小数
    private var mPosition = 0f
    /**
     * This is the number of rows the view is sized for. onDraw also paints one extra row beyond
     * each edge.
     */
    private var mItemsVisibleCount = 7
    /**
     * When true, positions are not clamped and item indices wrap around with floorMod.
     */
    private var mIsCyclic = false
    private var mDividerType = DividerType.NONE
    private var mDividerColor = Color.LTGRAY
    private var mTextColorCenter = Color.BLACK
    private var mTextColorOut = Color.GRAY
    private var mLineSpacingMultiplier = 1.6f
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }
    private var mLastY = 0f
    /**
     * A tracker is obtained on the first touch event and recycled on up or cancel.
     */
    private var mVelocityTracker: VelocityTracker? = null
    private var mAnimator: ValueAnimator? = null
    private var mOnItemSelectedListener: OnItemSelectedListener? = null
    private var mOnWheelGetScrollViewListener: OnWheelGetScrollViewListener? = null

    fun setItemsVisibleCount(count: Int) {
        mItemsVisibleCount = count
        // The visible count changes the measured height, which is why this calls requestLayout
        // rather than invalidate.
        requestLayout()
    }

    fun setCyclic(cyclic: Boolean) {
        mIsCyclic = cyclic
        invalidate()
    }

    fun setDividerType(dividerType: DividerType) {
        mDividerType = dividerType
        invalidate()
    }

    fun setDividerColor(color: Int) {
        mDividerColor = color
        invalidate()
    }

    fun setTextColorCenter(color: Int) {
        mTextColorCenter = color
        invalidate()
    }

    fun setTextColorOut(color: Int) {
        mTextColorOut = color
        invalidate()
    }

    /**
     * 文字大小，sp
     */
    fun setTextSize(size: Float) {
        mPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
        requestLayout()
    }

    /**
     * 行高是文字高度的几倍
     */
    fun setLineSpacingMultiplier(multiplier: Float) {
        mLineSpacingMultiplier = multiplier
        requestLayout()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        mOnItemSelectedListener = listener
    }

    fun setOnWheelGetScrollViewListener(listener: OnWheelGetScrollViewListener) {
        mOnWheelGetScrollViewListener = listener
    }

    private fun itemHeight(): Float {
        val fm = mPaint.fontMetrics
        // For example, ascent -30 and descent 8 px give a text height of 38 px, and 38 × 1.6 gives
        // 60.8 px per row.
        return (fm.descent - fm.ascent) * mLineSpacingMultiplier
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Seven rows of 60.8 px ask for 426 px. resolveSize still lets an exact parent size win,
        // and the width follows the parent.
        val height = (itemHeight() * mItemsVisibleCount).roundToInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val adapter = adapter ?: return
        val count = adapter.getItemsCount()
        if (count == 0) return
        val itemHeight = itemHeight()
        val centerY = height / 2f
        if (mDividerType == DividerType.BACKGROUND) {
            mPaint.color = mDividerColor
            // The highlight band is one row tall and centred vertically.
            canvas.drawRect(0f, centerY - itemHeight / 2, width.toFloat(), centerY + itemHeight / 2, mPaint)
        }
        val fm = mPaint.fontMetrics
        // Only rows near the rounded position are drawn: position 4.3 with 7 visible rows gives
        // indices 0 to 8.
        val center = mPosition.roundToInt()
        val half = mItemsVisibleCount / 2 + 1
        for (i in center - half..center + half) {
            // A non-cyclic wheel skips indices outside the list, which leaves blank rows at the
            // ends.
            if (!mIsCyclic && i !in 0 until count) continue
            // The offset uses the fractional distance from the position, so text moves smoothly
            // between whole rows during a drag.
            val itemCenterY = centerY + (i - mPosition) * itemHeight
            // Only the row within half a row of the centre gets the centre color.
            mPaint.color = if (abs(itemCenterY - centerY) < itemHeight / 2) mTextColorCenter else mTextColorOut
            // floorMod maps wrapped indices into range, so -1 with 10 items becomes 9. The
            // font-metrics term centres the text vertically on itemCenterY.
            canvas.drawText(
                adapter.getItem(Math.floorMod(i, count)).toString(),
                width / 2f, itemCenterY - (fm.ascent + fm.descent) / 2, mPaint
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val count = adapter?.getItemsCount() ?: 0
        // An empty wheel does not consume touches, so its parent receives them.
        if (count == 0) return false
        val tracker = mVelocityTracker ?: VelocityTracker.obtain().also { mVelocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mAnimator?.removeAllListeners()
                mAnimator?.cancel()
                mLastY = event.y
                // The host returns a scrolling parent, and that parent is kept from taking over
                // the gesture while the wheel is dragged.
                mOnWheelGetScrollViewListener?.onGetScrollView(this)?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger up increases the position: a 60 px upward drag with 60 px rows
                // moves forward one item.
                mPosition = clamp(mPosition + (mLastY - event.y) / itemHeight(), count)
                mLastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Velocity is in pixels per second.
                tracker.computeCurrentVelocity(1000)
                // 甩动：按抛出速度多走一段，再停到最近的一项
                val target = clamp(mPosition - tracker.yVelocity * FLING_SECONDS / itemHeight(), count)
                tracker.recycle()
                // The tracker is cleared, so the next gesture obtains a fresh one.
                mVelocityTracker = null
                smoothScrollTo(target.roundToInt(), count)
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true
    }

    /**
     * A non-cyclic position stays between the first and last item. A cyclic position may go beyond
     * them and is wrapped only when drawing and on selection.
     */
    private fun clamp(position: Float, count: Int) =
        if (mIsCyclic) position else position.coerceIn(0f, (count - 1).toFloat())

    private fun smoothScrollTo(target: Int, count: Int) {
        val animator = ValueAnimator.ofFloat(mPosition, target.toFloat())
        // The duration is 100 ms per item plus 100 ms, capped at 600 ms: 0.4 items takes 140 ms,
        // and 10 items takes 600 ms.
        animator.duration = (abs(target - mPosition) * 100 + 100).toLong().coerceAtMost(600)
        animator.addUpdateListener {
            mPosition = it.animatedValue as Float
            invalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Assigning currentItem snaps the position and wraps a cyclic target. The listener
                // then gets the wrapped index, even when it equals the previous one.
                currentItem = Math.floorMod(target, count)
                mOnItemSelectedListener?.onItemSelected(mCurrentItem)
            }
        })
        // The animator is kept so that a new touch or a currentItem assignment can cancel it.
        mAnimator = animator
        animator.start()
    }

    companion object {
        /**
         * Fling velocity is multiplied by this many seconds to get the extra travel in pixels.
         */
        private const val FLING_SECONDS = 0.2f
    }
}
