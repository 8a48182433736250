/*
 * Reads the display metrics from the context's resources and returns width, then height, in
 * pixels.
 */
package com.brivitro.base.ext

import android.content.Context

/**
 * 屏幕宽高（px），[0] 为宽，[1] 为高
 */
fun getScreenSize(context: Context): IntArray {
    val dm = context.resources.displayMetrics
    return intArrayOf(dm.widthPixels, dm.heightPixels)
}
