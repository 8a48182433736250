/*
 * Shows prefixed text, or hides the view when text is null or blank.
 */
package com.brivitro.base.ext

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

@SuppressLint("SetTextI18n")
@JvmOverloads
fun TextView.setFixedTextOrHide(text: String?, fixed: String = "") {
    if (text.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        // Example: fixed "ID: " with text "42" shows "ID: 42".
        setText(fixed + text)
        visibility = View.VISIBLE
    }
}
