package com.brivitro.base.ext

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * 资源访问快捷函数
 *
 * 提供颜色、Drawable、Toast等资源的快捷访问
 */

/**
 * 获取Context中的颜色
 * @param colorResId 颜色资源ID
 * @return 颜色值
 */
fun Context.getColorCompat(@ColorRes colorResId: Int): Int {
    // ContextCompat resolves the color against the context's theme on API 23 and above.
    return ContextCompat.getColor(this, colorResId)
}

/**
 * 获取View中的颜色
 * @param colorResId 颜色资源ID
 * @return 颜色值
 */
fun View.getViewColor(@ColorRes colorResId: Int): Int {
    return context.getColorCompat(colorResId)
}

/**
 * 获取Fragment中的颜色
 * @param colorResId 颜色资源ID
 * @return 颜色值
 */
fun Fragment.getFragmentColor(@ColorRes colorResId: Int): Int {
    // Returns Color.TRANSPARENT (0) when the fragment has no activity, so callers cannot tell a
    // detached fragment from a transparent color resource.
    return activity?.getColorCompat(colorResId) ?: Color.TRANSPARENT
}

/**
 * 获取Drawable资源
 * @param drawableResId Drawable资源ID
 * @return Drawable对象，如果不存在则返回null
 */
fun Context.getDrawable(@DrawableRes drawableResId: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableResId)
}

/**
 * 在Fragment中显示Toast消息
 * @param messageResId 消息字符串资源ID
 * @return Toast对象，便于后续控制（如取消）
 */
fun Fragment.showToast(messageResId: Int): Toast? {
    // When the fragment is detached nothing is shown and null is returned; a returned Toast can be
    // cancelled later.
    return activity?.let {
        Toast.makeText(it, messageResId, Toast.LENGTH_SHORT).apply {
            show()
        }
    }
}

/**
 * The same look-ups in the form the callers call them: ResourceUtils.getColor(context, id) and
 * ResourceUtils.getFragmentColor(fragment, id).
 */
object ResourceUtils {
    @JvmStatic
    fun getColor(context: Context, @ColorRes colorResId: Int): Int = context.getColorCompat(colorResId)

    @JvmStatic
    fun getFragmentColor(fragment: Fragment, @ColorRes colorResId: Int): Int = fragment.getFragmentColor(colorResId)
}
