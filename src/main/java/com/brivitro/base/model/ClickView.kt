/*
 * Pairs a clicked view and its optional parent with a mutable registration flag.
 */
package com.brivitro.base.model

import android.view.View

/**
 * 点击事件的 View 及其父容器，register 表示是否已设置监听
 */
class ClickView(val view: View, val parent: View? = null) {
    var register: Boolean = false
}
