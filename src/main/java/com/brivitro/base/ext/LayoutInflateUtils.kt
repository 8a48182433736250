/*
 * Inflates layout resources from a Context or a Fragment, with variants for no parent, a parent
 * used only for layout parameters, and an explicit attach flag.
 */
package com.brivitro.base.ext

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment

/**
 * 布局填充工具方法
 *
 * 提供快捷的布局填充方法，支持根视图和附着控制
 */

/**
 * 在Context中填充布局
 */
inline fun Context.inflateView(@LayoutRes resource: Int): View {
    return LayoutInflater.from(this).inflate(resource, null, false)
}

/**
 * 在Context中填充布局到指定根视图
 */
inline fun Context.inflateViewWithRoot(@LayoutRes resource: Int, @Nullable root: ViewGroup?): View {
    // A root with attachToRoot false lets the root's LayoutParams apply to the returned view
    // without adding it to root.
    return LayoutInflater.from(this).inflate(resource, root, false)
}

/**
 * 在Context中填充布局并指定是否附着到根视图
 */
inline fun Context.inflateViewAttached(@LayoutRes resource: Int, @Nullable root: ViewGroup?, attachToRoot: Boolean): View {
    // When attachToRoot is true and root is non-null, the view is added to root and root is what
    // comes back.
    return LayoutInflater.from(this).inflate(resource, root, attachToRoot)
}

/**
 * 在Fragment中填充布局
 */
inline fun androidx.fragment.app.Fragment.inflateFragmentView(@LayoutRes resource: Int): View {
    // The Fragment variants inflate with the host activity's context, so the fragment must be
    // attached.
    return LayoutInflater.from(this.activity).inflate(resource, null, false)
}

/**
 * 在Fragment中填充布局到指定根视图
 */
inline fun androidx.fragment.app.Fragment.inflateFragmentViewWithRoot(@LayoutRes resource: Int, @Nullable root: ViewGroup?): View {
    return LayoutInflater.from(this.activity).inflate(resource, root, false)
}

/**
 * 在Fragment中填充布局并指定是否附着到根视图
 */
inline fun androidx.fragment.app.Fragment.inflateFragmentViewAttached(@LayoutRes resource: Int, @Nullable root: ViewGroup?, attachToRoot: Boolean): View {
    return LayoutInflater.from(this.activity).inflate(resource, root, attachToRoot)
}
