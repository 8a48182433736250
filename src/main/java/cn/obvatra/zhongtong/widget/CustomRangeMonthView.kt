/*
 * Draws each day cell of a range-selection month grid. initPaint fixes text size and weight, and
 * onPreviewHook sets the shared circle radius and fill paint. onDrawScheme, onDrawSelected and
 * onDrawText then draw one cell each, given that cell's top-left corner. Selected days are drawn
 * as filled circles joined by mSelectedPaint rectangles 2·circleRadius tall, and Sunday, Saturday,
 * the 1st and the month's last day change which part of the cell that band covers. Some paint
 * colors are set while drawing and stay set, so one cell's text color can depend on earlier calls.
 */
package cn.obvatra.zhongtong.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import cn.obvatra.zhongtong.R
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.RangeMonthView
import com.brivitro.base.ext.getColorCompat
import org.jetbrains.anko.sp

open class CustomRangeMonthView(context: Context) : RangeMonthView(context) {
    private val circlePaint = Paint()
    /**
     * Shared by every circle and band rectangle. It stays 0 until onPreviewHook sets it, so
     * anything drawn before then has no height.
     */
    private var circleRadius: Float = 0.toFloat()

    /**
     * 当月最后一天
     */
    private fun isLastDayOfMonth(calendar: Calendar): Boolean {
        // Month lengths are fixed by month number, and February ends on the 29th only when
        // isLeapYear holds. For example, month 2, day 28 counts only in a non-leap year, and a
        // month outside 1..12 gives false.
        when (calendar.month) {
            1, 3, 5, 7, 8, 10, 12 -> if (calendar.day == 31) {
                return true
            }
            2 -> if (calendar.isLeapYear) {
                if (calendar.day == 29) {
                    return true
                }
            } else {
                if (calendar.day == 28) {
                    return true
                }
            }
            4, 6, 9, 11 -> if (calendar.day == 30) {
                return true
            }
        }
        return false
    }

    /**
     * super runs first, so the 15sp sizes and the disabled fake bold below are applied after the
     * base setup and replace whatever it chose.
     */
    override fun initPaint() {
        super.initPaint()
        // 设置字体大小
        mSelectTextPaint.textSize = context.sp(15).toFloat()
        mCurDayTextPaint.textSize = context.sp(15).toFloat()
        mSchemeTextPaint.textSize = context.sp(15).toFloat()
        mOtherMonthTextPaint.textSize = context.sp(15).toFloat()
        mCurDayLunarTextPaint.textSize = context.sp(15).toFloat()
        mCurMonthTextPaint.textSize = context.sp(15).toFloat()

        // 设置是否加粗
        mSelectTextPaint.isFakeBoldText = false
        mCurDayTextPaint.isFakeBoldText = false
        mSchemeTextPaint.isFakeBoldText = false
        mOtherMonthTextPaint.isFakeBoldText = false
        mCurDayLunarTextPaint.isFakeBoldText = false
        mCurMonthTextPaint.isFakeBoldText = false
    }

    // 初始化选中圆的半径与画笔
    override fun onPreviewHook() {
        // The radius is the smaller cell side times 2/5 in integer math, so it stays inside the
        // cell whatever its shape. With mItemWidth=100 and mItemHeight=80 this gives 80/5*2 = 32.
        circleRadius = (mItemWidth.coerceAtMost(mItemHeight) / 5 * 2).toFloat()
        // Scheme days get only an outline ring, while circlePaint fills the selection circle in
        // base_blue.
        mSchemePaint.style = Paint.Style.STROKE
        circlePaint.isAntiAlias = true
        circlePaint.style = Paint.Style.FILL
        circlePaint.strokeWidth = 2F
        circlePaint.color = context.getColorCompat(R.color.base_blue)
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, left: Int, top: Int, hasScheme: Boolean) {
        // The ring is centred in the cell and uses the selection circle's radius, so a scheme ring
        // and a selection circle line up.
        canvas.drawCircle((left + mItemWidth / 2).toFloat(), (top + mItemHeight / 2).toFloat(), circleRadius, mSchemePaint)
    }

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, left: Int, top: Int, isInRange: Boolean, isSelected: Boolean, isEndSchemesDate: Boolean): Boolean {
        // The centre uses integer division before conversion, so odd widths round down. For
        // example, left=200, mItemWidth=100, top=80 and mItemHeight=80 give (250, 120).
        val cix: Float = (mItemWidth / 2 + left).toFloat()
        val ciy: Float = (mItemHeight / 2 + top).toFloat()
        val isLastDayOfMonth = isLastDayOfMonth(calendar)
        if (isSelected) {
            // 绘制选中的日期
            if (isEndSchemesDate) {
                // Every band piece spans ciy ± circleRadius, matching the circle's height. A
                // weekday that is neither the 1st nor the month's last day gets the full cell
                // width (200..300 in the example above), so it joins its neighbours into one
                // unbroken band. Sunday or the 1st gets only the right half, from cix to the right
                // edge (250..300).
                if (calendar.week != 6 && calendar.week != 0 && calendar.day != 1 && !isLastDayOfMonth) {
                    // 非周六、周日、1号、月末：整格背景
                    canvas.drawRect(left.toFloat(), ciy - circleRadius, mItemWidth + left.toFloat(), circleRadius + ciy, mSelectedPaint)
                } else if (calendar.week != 6 && !isLastDayOfMonth) {
                    // 周日、1号
                    canvas.drawRect(cix, ciy - circleRadius, left.toFloat() + mItemWidth, ciy + circleRadius, mSelectedPaint)
                } else {
                    // 周六、月末
                    canvas.drawRect(left.toFloat(), ciy - circleRadius, cix + mItemWidth.toFloat() / 2, circleRadius + ciy, mSelectedPaint)
                }
            } else {
                // Except on a Sunday or the 1st, a left-half rectangle links this circle to the
                // band coming from the previous cell. The circle is drawn after it so the circle
                // covers the rectangle's inner end.
                if (calendar.week != 0 && calendar.day != 1) {
                    canvas.drawRect(left.toFloat(), ciy - circleRadius, cix, circleRadius + ciy, mSelectedPaint)
                }
                canvas.drawCircle(cix, ciy, circleRadius, circlePaint)
            }
        } else {
            // An unselected day with isEndSchemesDate, other than a Saturday or the month's last
            // day, gets a right-half rectangle from the centre to the right edge (250..300 in the
            // example).
            if (isEndSchemesDate) {
                if (calendar.week != 6 && !isLastDayOfMonth) { // 周六、月末
                    canvas.drawRect(cix, ciy - circleRadius, left.toFloat() + mItemWidth, circleRadius + ciy, mSelectedPaint)
                }
            }
            // The circle is drawn last so it sits on top of any rectangle drawn just above.
            canvas.drawCircle(cix, ciy, circleRadius, circlePaint)
        }
        return false
    }

    override fun onDrawText(canvas: Canvas, calendar: Calendar, left: Int, top: Int, hasScheme: Boolean, isSelect: Boolean) {
        val baselineY: Float = (mTextBaseLine + top).toFloat()
        val cx = left + mItemWidth / 2

        // This holds isInRange(calendar), not calendar.isCurrentMonth. Both must hold below before
        // the current-month or scheme paint is used.
        val isCurrentMonth = isInRange(calendar)
        // isLastDay is the negation of onCalendarIntercept(calendar): true for a day no listener holds back.
        val isLastDay = !onCalendarIntercept(calendar)
        // Today shows 今天 instead of its number, whichever paint is chosen below.
        val calendarText = if (calendar.isCurrentDay) {
            "今天"
        } else {
            calendar.day.toString()
        }
        val isWeekend = isSelectPreCalendar(calendar)
        // This local Boolean hides the isInRange method for the rest of the function.
        val isInRange = isSelectNextCalendar(calendar)
        // A selected day whose days before and after are selected too sits on the band and draws in
        // the title color; the range's ends draw in white, so they stay readable on the blue circle.
        if (isWeekend && isInRange) {
            mSelectTextPaint.color = context.getColorCompat(R.color.tv_color_title)
        } else {
            mSelectTextPaint.color = Color.WHITE

        }
        // Selection wins over a scheme, and a scheme wins over the plain case.
        if (isSelect) {
            // 绘制选中的日期
            canvas.drawText(calendarText, cx.toFloat(), baselineY, mSelectTextPaint)
        } else if (hasScheme) {
            // mCurDayTextPaint keeps whatever color an earlier call set in the no-scheme branch,
            // since only that branch assigns it.
            if (calendar.isCurrentDay) {
                canvas.drawText(calendarText, cx.toFloat(), baselineY, mCurDayTextPaint)
            } else {
                // If any of the three conditions fails, the day uses the other-month paint.
                if (calendar.isCurrentMonth && isCurrentMonth && isLastDay) {
                    canvas.drawText(calendarText, cx.toFloat(), baselineY, mSchemeTextPaint)
                } else {
                    canvas.drawText(calendarText, cx.toFloat(), baselineY, mOtherMonthTextPaint)
                }
            }
        } else {
            // 绘制未选中未选择的日期
            if (isCurrentMonth) {
                // The color is set before the current-day check and stays on the paint for later
                // calls.
                mCurDayTextPaint.color = context.getColorCompat(R.color.base_blue)
            } else {
                mCurDayTextPaint.color = context.getColorCompat(R.color.tv_color_tip)
            }

            if (calendar.isCurrentDay) {
                // 绘制当前日期
                canvas.drawText(calendarText, cx.toFloat(), baselineY, mCurDayTextPaint)
            } else if (calendar.isCurrentMonth && isCurrentMonth && isLastDay) {
                canvas.drawText(calendarText, cx.toFloat(), baselineY, mCurMonthTextPaint)
            } else {
                // 绘制非当前日期
                canvas.drawText(calendarText, cx.toFloat(), baselineY, mOtherMonthTextPaint)
            }
        }
    }

    /**
     * Maps view ids to views found under this view. Entries stay until clearViewCache, so a view
     * removed later is still returned.
     */
    val viewCache = mutableMapOf<Int, View>()

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * On a miss this calls findViewById and stores the result. An id that is not found returns
     * null without being stored, so it is looked up again next time.
     */
    open fun getCachedView(id: Int): View? {
        if (viewCache[id] == null) {
            viewCache[id] = findViewById(id) ?: return null
            return viewCache[id]
        }
        return viewCache[id]
    }
}
