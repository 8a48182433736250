/*
 * Only view and layoutParams come in through the constructor; the flags start false, previousView
 * null and both id lists empty, all changeable afterwards.
 */
package config

import android.view.View
import android.widget.FrameLayout

/**
 * One status of a LoadView: its view, where it is placed, and how it takes clicks.
 */
class StatusConfig(
    var view: View?,
    var layoutParams: FrameLayout.LayoutParams,
) {
    var previousView: View? = null
    var focusable: Boolean = false
    var hide: Boolean = false
    val clickIds: MutableList<Int> = mutableListOf()
    val longClickIds: MutableList<Int> = mutableListOf()
}
