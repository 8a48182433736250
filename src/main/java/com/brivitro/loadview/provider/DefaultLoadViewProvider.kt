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
    override fun createCustomView4(root: LoadView): View? = root.inflateFromViewInto(R.layout.loadview_default_net, root)

    /**
     * Shown for LoadStatus.EMPTY.
     */
    override fun createEmptyView(root: LoadView): View? = root.inflateFromViewInto(R.layout.loadview_default_empty, root)

    /**
     * Shown for LoadStatus.FAIL, the fourth state with a bundled layout, inflated into root the
     * same way as loading, net and empty.
     */
    override fun createRetryView(root: LoadView): View? = root.inflateFromViewInto(R.layout.loadview_default_fail, root)

    override fun createCustomView11(root: LoadView): View? = null

    override fun createErrorView(root: LoadView): View? = null

    override fun createCustomView7(root: LoadView): View? = null

    override fun createNoNetworkView(root: LoadView): View? = null

    override fun createNoDataView(root: LoadView): View? = null

    /**
     * Shown for LoadStatus.LOGIN.
     */
    override fun createCustomView1(root: LoadView): View? = root.inflateFromViewInto(R.layout.loadview_default_login, root)

    override fun createCustomView2(root: LoadView): View? = null

    override fun createCustomView3(root: LoadView): View? = null

    override fun createCustomView5(root: LoadView): View? = null

    override fun createCustomView6(root: LoadView): View? = null

    override fun createCustomView8(root: LoadView): View? = null

    override fun createCustomView9(root: LoadView): View? = null

    override fun createCustomView10(root: LoadView): View? = null
}
