/*
 * Supplies a LoadView with one view per load state through the create…View factories. Each factory
 * receives the LoadView root and may return null. The interface also offers optional integer code
 * lists and maps from LoadStatus to code lists, but nothing here links those codes to the
 * factories. That pairing is left to implementers and callers.
 */
package provider

import android.view.View
import com.brivitro.loadview.LoadStatus
import com.brivitro.loadview.LoadView

interface LoadViewProvider {
    /**
     * Every code property is nullable, so an implementation may supply none.
     */
    val statusCodes: List<Int>?

    val retryCodes: List<Int>?

    val errorCodeMap: Map<LoadStatus, List<Int>>?

    fun createBluetoothView(root: LoadView): View?

    fun createEmptyView(root: LoadView): View?

    fun createRefreshView(root: LoadView): View?

    fun createLoadingView(root: LoadView): View?

    fun createMoreView(root: LoadView): View?

    fun createUndefined3View(root: LoadView): View?

    fun createRetryView(root: LoadView): View?

    fun createLoginView(root: LoadView): View?

    fun createUndefined2View(root: LoadView): View?

    fun createUndefined5View(root: LoadView): View?

    fun createNetView(root: LoadView): View?

    fun createLocationFailureView(root: LoadView): View?

    val statusCodeMap: Map<LoadStatus, List<Int>>?

    fun createUndefined4View(root: LoadView): View?

    fun createLocationView(root: LoadView): View?

    fun createUndefinedView(root: LoadView): View?

    fun createUndefined6View(root: LoadView): View?

    fun createSuccessView(root: LoadView): View?
}
