/*
 * Maps every LoadStatus view either to DefaultLoadViewProvider or to an open hook, so a screen's
 * subclass changes one state by overriding that hook. The interface methods stay fixed and forward
 * to the hooks.
 */
package cn.obvatra.zhongtong.common.ui

import android.view.View
import com.brivitro.loadview.LoadStatus
import com.brivitro.loadview.LoadView
import com.brivitro.loadview.provider.DefaultLoadViewProvider
import provider.LoadViewProvider

/**
 * App-wide load view provider: loading, empty, fail, net and login come from the default layouts; the
 * location states (LOCATION, LOCATION_FAIL, and UNDEFINED for a position that matches no area)
 * have no view unless a subclass supplies one. The ids of getRetryViewIds get click listeners in
 * every state.
 */
open class ZtoLoadViewProvider : LoadViewProvider {

    /**
     * One default provider per instance, serving the loading, empty, retry, net and login views
     * and the errorCodeMap.
     */
    private val defaultProvider = DefaultLoadViewProvider()

    /**
     * Hook for subclasses; null means no extra ids.
     */
    open fun getRetryViewIds(): List<Int>? = null

    /**
     * This is a getter, not an initializer, so a subclass override is called when the property is
     * read. An initializer would call it while the base class is still being built, before the
     * subclass fields exist.
     */
    override val statusCodes: List<Int>?
        get() = getRetryViewIds()

    override val retryCodes: List<Int>? = null

    /**
     * Read once at construction from the default provider, unlike statusCodes.
     */
    override val errorCodeMap: Map<LoadStatus, List<Int>>? = defaultProvider.errorCodeMap

    override val statusCodeMap: Map<LoadStatus, List<Int>>? = null

    override fun createLoadingView(root: LoadView): View? = defaultProvider.createLoadingView(root)

    override fun createEmptyView(root: LoadView): View? = defaultProvider.createEmptyView(root)

    /**
     * The default fail view is the default provider's retry view.
     */
    open fun createFailView(root: LoadView): View? = defaultProvider.createRetryView(root)

    open fun createNoLocationView(root: LoadView): View? = null

    open fun createLocationFailView(root: LoadView): View? = null

    open fun createLocationLostView(root: LoadView): View? = null

    /**
     * LoadStatus.FAIL
     */
    override fun createRetryView(root: LoadView): View? = createFailView(root)

    /**
     * LoadStatus.NET
     */
    override fun createNetView(root: LoadView): View? = defaultProvider.createNetView(root)

    /**
     * LoadStatus.LOCATION
     */
    override fun createLocationView(root: LoadView): View? = createNoLocationView(root)

    /**
     * LoadStatus.LOCATION_FAIL
     */
    override fun createLocationFailureView(root: LoadView): View? = createLocationFailView(root)

    /**
     * LoadStatus.UNDEFINED
     */
    override fun createUndefinedView(root: LoadView): View? = createLocationLostView(root)

    /**
     * The remaining states have no hook and always get null; to give one a view, a subclass must
     * override the interface method itself.
     */
    override fun createBluetoothView(root: LoadView): View? = null

    override fun createRefreshView(root: LoadView): View? = null

    override fun createMoreView(root: LoadView): View? = null

    override fun createUndefined3View(root: LoadView): View? = null

    override fun createLoginView(root: LoadView): View? = defaultProvider.createLoginView(root)

    override fun createUndefined2View(root: LoadView): View? = null

    override fun createUndefined5View(root: LoadView): View? = null

    override fun createUndefined4View(root: LoadView): View? = null

    override fun createUndefined6View(root: LoadView): View? = null

    override fun createSuccessView(root: LoadView): View? = null
}
