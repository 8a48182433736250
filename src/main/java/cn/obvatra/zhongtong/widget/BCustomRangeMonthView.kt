/*
 * Draws each day cell of a range-selection calendar built on RangeMonthView. initPaint sets every
 * day-text paint to 15 sp without fake bold. onPreviewHook sizes circleRadius and prepares the
 * paints that the draw callbacks use. onDrawSelected marks selected days with bands and filled
 * circles, and uses isLastDayOfMonth to treat the month's final day like week 6. onDrawText
 * reassigns paint colours on every call, because the same Paint objects serve every cell.
 */
package cn.obvatra.zhongtong.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import cn.obvatra.zhongtong.R

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.RangeMonthView
import com.brivitro.base.ext.getColorCompat


import org.jetbrains.anko.sp

/**
 * 日期选择基础类
 */
open class BCustomRangeMonthView(context: Context) : RangeMonthView(context) {

    /**
     * This stays zero until onPreviewHook runs. It is the radius of every circle and the
     * half-height of every band.
     */
    private var circleRadius: Float = 0f
    /**
     * This is the fill paint, in b_base_color, for the circles. The bands are filled with
     * mSelectedPaint instead.
     */
    private var circlePaint = Paint()
    override fun initPaint() {
        // super runs first, so these sizes and bold flags replace whatever the base class set.
        super.initPaint()
        mSelectTextPaint.textSize = context.sp(15).toFloat()
        mCurDayTextPaint.textSize = context.sp(15).toFloat()
        mSchemeTextPaint.textSize = context.sp(15).toFloat()
        mOtherMonthTextPaint.textSize = context.sp(15).toFloat()
        mCurDayLunarTextPaint.textSize = context.sp(15).toFloat()
        mCurMonthTextPaint.textSize = context.sp(15).toFloat()

        mSelectTextPaint.isFakeBoldText = false
        mCurDayTextPaint.isFakeBoldText = false
        mSchemeTextPaint.isFakeBoldText = false
        mOtherMonthTextPaint.isFakeBoldText = false
        mCurDayLunarTextPaint.isFakeBoldText = false
        mCurMonthTextPaint.isFakeBoldText = false
    }

    /**
     * The radius is two fifths of the smaller of mItemWidth and mItemHeight. Integer division runs before the
     * multiply, so for example 100 gives 100/5*2 = 40.
     */
    override fun onPreviewHook() {
        //设置选中日期的圆形半径
        circleRadius = (mItemWidth.coerceAtMost(mItemHeight) / 5 * 2).toFloat()
        // onDrawScheme uses this paint, so scheme markers come out as rings rather than discs.
        mSchemePaint.style = Paint.Style.STROKE
        circlePaint.isAntiAlias = true
        circlePaint.style = Paint.Style.FILL
        circlePaint.strokeWidth = 2f
        circlePaint.color = context.getColorCompat(R.color.b_base_color)
    }

    /**
     * The scheme marker is drawn as a circle with mSchemePaint, which is set to a stroke style.
     */
    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int, isSelected: Boolean) {
        canvas.drawCircle((x + mItemWidth / 2).toFloat(), (y + mItemHeight / 2).toFloat(), circleRadius, mSchemePaint)
    }

    override fun onDrawSelected(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        isSelected: Boolean,
        isStart: Boolean,
        isEnd: Boolean
    ): Boolean {
        // Range band segments use mSelectedPaint and span the circle's height, so they join up with the filled
        // end circles.
        val cx = x + mItemWidth / 2
        val cy = y + mItemHeight / 2
        val isLast = isLastDayOfMonth(calendar)
        // Take x = 0, mItemWidth = 100 and circleRadius = 40: cx is 50 and every band spans cy -
        // 40 to cy + 40. The cases below differ only in how far the band reaches left and right.
        if (isStart) {
            // When both flags are set, only a band is drawn and no circle.
            if (isEnd) {
                if (calendar.week == 6 || calendar.week == 0 || calendar.day == 1 || isLast) {
                    // This band runs from x to cx + 50 = 100, the right edge of the cell.
                    if (calendar.week == 6 || isLast) {
                        canvas.drawRect(
                            x.toFloat(),
                            cy - circleRadius,
                            cx + mItemWidth.toFloat() / 2,
                            cy + circleRadius,
                            mSelectedPaint
                        )
                    } else {
                        // On week 0 or day 1, the band starts half a cell left of x (at -50) and
                        // ends at x + 100.
                        canvas.drawRect(x - mItemWidth.toFloat() / 2, cy - circleRadius, x + mItemWidth.toFloat(), cy + circleRadius, mSelectedPaint)
                    }
                } else {
                    canvas.drawRect(x.toFloat(), cy - circleRadius, x + mItemWidth.toFloat(), cy + circleRadius, mSelectedPaint)
                }
            } else {
                // When only isStart is set, a band from x to the centre joins the circle to its
                // left neighbour. On week 0 or day 1 only the circle is drawn.
                if (calendar.week != 0 && calendar.day != 1) {
                    canvas.drawRect(x.toFloat(), cy - circleRadius, cx.toFloat(), cy + circleRadius, mSelectedPaint)
                }
                canvas.drawCircle(
                    cx.toFloat(),
                    cy.toFloat(),
                    circleRadius,
                    circlePaint
                )
            }
        } else {
            // When isEnd is set and the day is neither week 6 nor the month's last day, a right
            // half band joins the circle to its right neighbour.
            if (isEnd && calendar.week != 6 && !isLast) {
                canvas.drawRect(cx.toFloat(), cy - circleRadius, x + mItemWidth.toFloat(), cy + circleRadius, mSelectedPaint)
            }
            canvas.drawCircle(
                cx.toFloat(),
                cy.toFloat(),
                circleRadius,
                circlePaint
            )
        }
        return false
    }

    override fun onDrawText(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasRange: Boolean,
        isSelected: Boolean
    ) {
        val baselineY = y + mTextBaseLine
        val cx = x + mItemWidth / 2
        val isInrange = isInRange(calendar)
        // This is true when onCalendarIntercept returns false. It gates the scheme and
        // current-month paints below.
        val isDisable = !onCalendarIntercept(calendar)
        // The current day shows a fixed text label instead of its number.
        val cday = if (calendar.isCurrentDay) "今天" else calendar.day.toString()
        val isstart = isSelectPreCalendar(calendar)
        val isend = isSelectNextCalendar(calendar)
        // When the days before and after are both selected, the day sits on the band and the selected
        // text uses the title colour. Otherwise it uses white, to show on the filled circle.
        if (isstart && isend) {
            mSelectTextPaint.color = context.getColorCompat(R.color.tv_color_title)
        } else {
            mSelectTextPaint.color = Color.WHITE
        }

        if (isSelected) {
            canvas.drawText(
                cday,
                cx.toFloat(),
                baselineY.toFloat(),
                mSelectTextPaint
            )
        } else if (hasRange) {
            // In range mode, the current day keeps mCurDayTextPaint. mSchemeTextPaint is used only
            // when the day is in the current month, isInRange is true and isDisable is true. Every
            // other day gets mOtherMonthTextPaint.
            canvas.drawText(
                cday,
                cx.toFloat(),
                baselineY.toFloat(),
                if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth && isInrange && isDisable) mSchemeTextPaint else mOtherMonthTextPaint
            )
        } else {
            // The colour of mCurDayTextPaint is set on each call. As a result, the current day's
            // label uses the base colour inside the range and the tip colour outside it.
            if (isInrange) {
                mCurDayTextPaint.color = context.getColorCompat(R.color.b_base_color)
            } else {
                mCurDayTextPaint.color = context.getColorCompat(R.color.tv_color_tip)
            }

            canvas.drawText(
                cday,
                cx.toFloat(),
                baselineY.toFloat(),
                if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth && isInrange && isDisable) mCurMonthTextPaint else mOtherMonthTextPaint
            )
        }
    }


    /**
     * The last day is 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for months 4, 6, 9 and 11.
     * For month 2 it is 29 or 28, chosen by isLeapYear, so day 28 of month 2 returns true only in
     * a non-leap year. Any other month number returns false.
     */
    private fun isLastDayOfMonth(calendar: Calendar): Boolean {
        when (calendar.month) {
            1, 3, 5, 7, 8, 10, 12 -> {
                if (calendar.day == 31) {
                    return true
                }
            }

            2 -> {
                if (calendar.isLeapYear) {
                    if (calendar.day == 29) {
                        return true
                    }
                } else {
                    if (calendar.day == 28) {
                        return true
                    }
                }

            }

            4, 6, 9, 11 -> {
                if (calendar.day == 30) {
                    return true
                }
            }
        }
        return false
    }

}
