/*
 * Callbacks for a view's attach, detach and recycle events, each nullable.
 */
package app.loadview.callback

import android.view.View

interface LoadViewStateListener {

    fun onViewAttached(view: View?)

    fun onViewDetached(view: View?)

    fun onViewRecycled(view: View?)
}
