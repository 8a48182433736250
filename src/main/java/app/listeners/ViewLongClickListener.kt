package app.listeners

import android.view.View

fun interface ViewLongClickListener {

    /**
     * A single-method interface for lambdas. target may be null.
     */
    fun onLongClick(view: View, target: View?): Boolean
}
