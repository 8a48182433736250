package com.brivitro.loadview.provider

import android.view.View
import com.brivitro.loadview.LoadStatus
import com.brivitro.loadview.LoadView
import com.brivitro.loadview.R
import ext.inflateFromViewInto
import provider.LoadViewProvider

/**
 * Default provider that supplies layouts only for loading, net, empty, fail and login states. Every
 * other getter returns null, so any other state gets no view from this provider; the login view's
 * button is its one click id.
 */
class DefaultLoadViewProvider : LoadViewProvider {
    override val statusCodes: List<Int>? = null

    override val retryCodes: List<Int>? = null

    override val errorCodeMap: Map<LoadStatus, List<Int>>? = mapOf(LoadStatus.LOGIN to listOf(R.id.mBtnLogin))

    override val statusCodeMap: Map<LoadStatus, List<Int>>? = null

    /**
     * LoadView shows this one for LoadStatus.LOADING. The layout is inflated with the LoadView
     * itself as the parent, so its layout params come from that container.
     */
    override fun createLoadingView(root: LoadView): View? = root.inflateFromViewInto(R.layout.loadview_default_loading, root)

    /**
     * Shown for LoadStatus.NET.
     */
    override fun createNetView(root: LoadView): View? = root.inflateFromViewInto(R.layout.loadview_default_net, root)

    /**
     * Shown for LoadStatus.EMPTY.
     */
    override fun createEmptyView(root: LoadView): View? = root.inflateFromViewInto(R.layout.loadview_default_empty, root)

    /**
     * Shown for LoadStatus.FAIL, the fourth state with a bundled layout, inflated into root the
     * same way as loading, net and empty.
     */
    override fun createRetryView(root: LoadView): View? = root.inflateFromViewInto(R.layout.loadview_default_fail, root)

    override fun createBluetoothView(root: LoadView): View? = null

    override fun createRefreshView(root: LoadView): View? = null

    override fun createLocationView(root: LoadView): View? = null

    override fun createMoreView(root: LoadView): View? = null

    override fun createUndefined3View(root: LoadView): View? = null

    /**
     * Shown for LoadStatus.LOGIN.
     */
    override fun createLoginView(root: LoadView): View? = root.inflateFromViewInto(R.layout.loadview_default_login, root)

    override fun createUndefined2View(root: LoadView): View? = null

    override fun createUndefined5View(root: LoadView): View? = null

    override fun createLocationFailureView(root: LoadView): View? = null

    override fun createUndefined4View(root: LoadView): View? = null

    override fun createUndefinedView(root: LoadView): View? = null

    override fun createUndefined6View(root: LoadView): View? = null

    override fun createSuccessView(root: LoadView): View? = null
}
