/*
 * Measures screen, status bar and navigation bar sizes in pixels. Screen sizes come from the
 * default display's metrics, either the app area or the real size, and bar heights come from
 * platform dimen resources. The navigation bar height counts only when hasNavigationBar sees its
 * background view. getNavigationBarHeightIfShown also returns 0 when a brand-keyed global setting
 * reports gesture navigation.
 */
package com.brivitro.framework.zrn.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.RequiresApi

@Suppress("DEPRECATION")
object ScreenUtils {

  /**
   * 底部导航条显示时返回其高度，否则返回0
   */
  fun getNavigationBarHeight(activity: Activity): Int {
    return if (hasNavigationBar(activity)) {
      getNavigationBarHeightFromResources(activity)
    } else {
      0
    }
  }

  fun getNavigationBarHeightIfShown(activity: Activity): Int {
    // Gesture navigation wins over visibility: even with a visible navigation bar background view,
    // 0 is returned.
    return if (isGestureNavigation(activity)) {
      0
    } else {
      getNavigationBarHeight(activity)
    }
  }

  @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  fun getRealScreenHeight(activity: Activity): Int {
    val displayMetrics = DisplayMetrics()
    // getRealMetrics covers the whole display; getMetrics, used by getScreenHeight, may leave out
    // system decoration.
    activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
    return displayMetrics.heightPixels
  }

  @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  fun getRealScreenWidth(activity: Activity): Int {
    val displayMetrics = DisplayMetrics()
    activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
    return displayMetrics.widthPixels
  }

  fun getScreenHeight(activity: Activity): Int {
    return DisplayMetrics().also {
      activity.windowManager.defaultDisplay.getMetrics(it)
    }.heightPixels
  }

  fun getScreenWidth(activity: Activity): Int {
    return DisplayMetrics().also {
      activity.windowManager.defaultDisplay.getMetrics(it)
    }.widthPixels
  }

  fun getStatusBarHeight(context: Context): Int {
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return context.resources.getDimensionPixelSize(resourceId)
  }

  fun getNavigationBarHeightFromResources(context: Context): Int {
    val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the dimen is absent, so a missing resource yields height 0
    // instead of a lookup.
    return if (resourceId > 0) {
      context.resources.getDimensionPixelSize(resourceId)
    } else 0
  }

  @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  fun getNavigationBarHeightDiff(activity: Activity): Int {
    val realMetrics = DisplayMetrics()
    activity.windowManager.defaultDisplay.getRealMetrics(realMetrics)
    val realHeight = realMetrics.heightPixels

    val appMetrics = DisplayMetrics()
    activity.windowManager.defaultDisplay.getMetrics(appMetrics)
    val appHeight = appMetrics.heightPixels

    // Example: a real height of 2340 and an app height of 2214 give 126 px of system decoration
    // outside the app area.
    return realHeight - appHeight
  }

  fun hasNavigationBar(activity: Activity): Boolean {
    // Below Lollipop a navigation bar is assumed present, so getNavigationBarHeight then returns
    // the resource height.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      val back = activity.findViewById<View>(android.R.id.navigationBarBackground)
      // A missing navigationBarBackground view counts as no bar; only VISIBLE counts as shown.
      if (back != null) {
        back.visibility != View.GONE && back.visibility != View.INVISIBLE
      } else {
        return false;
      }
    } else {
      true
    }
  }

  // 判断是否是全面屏手势导航栏 通过控制隐藏显示Navigation bar的开关变量值来判断
  fun isGestureNavigation(context: Context): Boolean {
    // Before JELLY_BEAN_MR1, or when the setting is absent, the value is 0 and the result is
    // false.
    return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Settings.Global.getInt(context.contentResolver, navigationBarKey(), 0)
    } else 0) != 0
  }

  private fun navigationBarKey(): String {
    val manufacturer = Build.BRAND
    // An empty brand and any unlisted brand both fall back to the same key as HUAWEI; matching
    // ignores case.
    if (TextUtils.isEmpty(manufacturer)) {
      return "navigationbar_is_min"
    }
    return if (manufacturer.equals("HUAWEI", ignoreCase = true)) {
      "navigationbar_is_min"
    } else if (manufacturer.equals("XIAOMI", ignoreCase = true)) {
      "force_fsg_nav_bar"
    } else if (manufacturer.equals("VIVO", ignoreCase = true) || manufacturer.equals(
        "OPPO",
        ignoreCase = true
      )
    ) {
      "navigation_gesture_on"
    } else {
      "navigationbar_is_min"
    }
  }
}
