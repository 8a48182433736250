/*
 * Pairs a view with its optional layout parameters in one value.
 */
package com.brivitro.cacheview.view

import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep

@Keep
data class ViewWrapper(val view: View, val layoutParams: ViewGroup.LayoutParams?)
