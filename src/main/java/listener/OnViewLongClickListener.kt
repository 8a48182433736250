/*
 * Long-click counterpart of OnViewClickListener that also returns a Boolean.
 */
package listener

import android.view.View

fun interface OnViewLongClickListener {

    /**
     * A single-method interface for lambdas. target may be null.
     */
    fun onLongClick(view: View, target: View?): Boolean
}
