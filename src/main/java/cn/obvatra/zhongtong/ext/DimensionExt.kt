/*
 * Converts dp values to pixels with the system display density, rounded to the nearest whole
 * pixel.
 */
package cn.obvatra.zhongtong.ext

import android.content.res.Resources

val Number.dpToPx: Float
    get() {
        return Math.rint(
            (this.toFloat() * Resources.getSystem()
                .displayMetrics.density).toDouble()
        ).toFloat()
    }

val Number.toIntPx
    get() = dpToPx.toInt()
