package cn.obvatra.zhongtong.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import cn.obvatra.zhongtong.R

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.RangeMonthView
import com.brivitro.base.ext.getColorCompat

import kotlin.ranges.u

import org.jetbrains.anko.x

/**
 * 日期选择基础类
 */
open class BCustomRangeMonthView(context: Context) : RangeMonthView(context) {

    private var circleRadius: Float = 0f
    private var circlePaint = Paint()
    /**
     * All six day-text paints get the same 15-unit size and normal weight, so every cell state
     * draws the same text size.
     */
    override fun b() {
        super.b()
        k.textSize = context.x(15).toFloat()
        l.textSize = context.x(15).toFloat()
        j.textSize = context.x(15).toFloat()
        c.textSize = context.x(15).toFloat()
        m.textSize = context.x(15).toFloat()
        b.textSize = context.x(15).toFloat()

        k.isFakeBoldText = false
        l.isFakeBoldText = false
        j.isFakeBoldText = false
        c.isFakeBoldText = false
        m.isFakeBoldText = false
        b.isFakeBoldText = false
    }

    /**
     * The radius is two fifths of the value from q.u(p). Integer division runs before the
     * multiply, so for example 100 gives 100/5*2 = 40.
     */
    override fun h() {
        //设置选中日期的圆形半径
        circleRadius = (q.u(p) / 5 * 2).toFloat()
        h.style = Paint.Style.STROKE
        circlePaint.isAntiAlias = true
        circlePaint.style = Paint.Style.FILL
        circlePaint.strokeWidth = 2f
        circlePaint.color = context.getColorCompat(R.color.b_base_color)
    }

    /**
     * The selected-day marker is drawn as a circle with paint h, which is set to a stroke style.
     */
    override fun x(canvas: Canvas, calendar: Calendar, x: Int, y: Int, isSelected: Boolean) {
        canvas.drawCircle((x + q / 2).toFloat(), (y + p / 2).toFloat(), circleRadius, h)
    }

    override fun y(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        isSelected: Boolean,
        isStart: Boolean,
        isEnd: Boolean
    ): Boolean {
        // Range band segments use i and span the circle's height, so they join up with the filled
        // end circles.
        val cx = x + q / 2
        val cy = y + p / 2
        val isLast = isLastDayOfMonth(calendar)
        if (isStart) {
            if (isEnd) {
                // week 6 or the last day of the month ends a row or the month, so the band stops
                // at the cell centre plus half a cell. week 0 or day 1 starts a row, so the band
                // shifts left.
                if (calendar.week == 6 || calendar.week == 0 || calendar.day == 1 || isLast) {
                    if (calendar.week == 6 || isLast) {
                        canvas.drawRect(
                            x.toFloat(),
                            cy - circleRadius,
                            cx + q.toFloat() / 2,
                            cy + circleRadius,
                            i
                        )
                    } else {
                        canvas.drawRect(x - q.toFloat() / 2, cy - circleRadius, x + q.toFloat(), cy + circleRadius, i)
                    }
                } else {
                    canvas.drawRect(x.toFloat(), cy - circleRadius, x + q.toFloat(), cy + circleRadius, i)
                }
            } else {
                // The band going into the start circle is drawn only when the day does not begin a
                // row or the month.
                if (calendar.week != 0 && calendar.day != 1) {
                    canvas.drawRect(x.toFloat(), cy - circleRadius, cx.toFloat(), cy + circleRadius, i)
                }
                canvas.drawCircle(
                    cx.toFloat(),
                    cy.toFloat(),
                    circleRadius,
                    circlePaint
                )
            }
        } else {
            // The band past the end circle is skipped on week 6 and on the month's last day, so it
            // never spills past the row or month edge.
            if (isEnd && calendar.week != 6 && !isLast) {
                canvas.drawRect(cx.toFloat(), cy - circleRadius, x + q.toFloat(), cy + circleRadius, i)
            }
            canvas.drawCircle(
                cx.toFloat(),
                cy.toFloat(),
                circleRadius,
                circlePaint
            )
        }
        // Returning false stops the parent from drawing further selection for this cell.
        return false
    }

    override fun z(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasRange: Boolean,
        isSelected: Boolean
    ) {
        val baselineY = y + r
        val cx = x + q / 2
        val isInrange = d(calendar)
        val isDisable = !f(calendar)
        // Today's date is shown as the word "今天" in place of its number.
        val cday = if (calendar.isCurrentDay) "今天" else calendar.day.toString()
        val isstart = w(calendar)
        val isend = v(calendar)
        // When a day is both range start and range end, the selected text uses the title colour.
        // Otherwise it uses white, to show on the filled circle.
        if (isstart && isend) {
            k.color = context.getColorCompat(R.color.tv_color_title)
        } else {
            k.color = Color.WHITE
        }

        if (isSelected) {
            canvas.drawText(
                cday,
                cx.toFloat(),
                baselineY.toFloat(),
                k
            )
        } else if (hasRange) {
            canvas.drawText(
                cday,
                cx.toFloat(),
                baselineY.toFloat(),
                if (calendar.isCurrentDay) l else if (calendar.isCurrentMonth && isInrange && isDisable) j else c
            )
        } else {
            // l is recoloured on every unselected, no-range draw, so the current-day colour
            // depends on whether that day is in range.
            if (isInrange) {
                l.color = context.getColorCompat(R.color.b_base_color)
            } else {
                l.color = context.getColorCompat(R.color.tv_color_tip)
            }

            canvas.drawText(
                cday,
                cx.toFloat(),
                baselineY.toFloat(),
                if (calendar.isCurrentDay) l else if (calendar.isCurrentMonth && isInrange && isDisable) b else c
            )
        }
    }


    /**
     * Gives whether the day is the last one of its month, using the calendar's leap-year flag for
     * February. month is 1-based; any other month value returns false.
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
