/*
 * Click callback that takes two views, the first of them required.
 */
package listener

import android.view.View

/**
 * A single-method interface, so a lambda can implement it. target may be null.
 */
fun interface OnViewClickListener {

    fun onClick(view: View, target: View?)
}
