package com.brivitro.loadview.provider

import android.view.View
import com.brivitro.loadview.LoadStatus
import com.brivitro.loadview.LoadView
import com.brivitro.loadview.R
import ext.inflate
import provider.ILoadViewProvider

/**
 * Default provider that supplies layouts only for loading, net, empty and fail states. Every other
 * getter returns null, and the ids and status maps are null too, so any other state gets no view
 * from this provider.
 */
class DefaultLoadViewProvider : ILoadViewProvider {
    override fun getIds(): List<Int>? = null

    override fun getInitView(root: LoadView): View? = null

    /**
     * The layout is inflated with the LoadView itself as the parent, so its layout params come
     * from that container.
     */
    override fun getLoadingView(root: LoadView): View? = root.inflate(R.layout.loadview_default_loading, root)

    override fun getSuccessView(root: LoadView): View? = null

    override fun getTimeoutView(root: LoadView): View? = null

    override fun getNetView(root: LoadView): View? = root.inflate(R.layout.loadview_default_net, root)

    override fun getErrorView(root: LoadView): View? = null

    override fun getEmptyView(root: LoadView): View? = root.inflate(R.layout.loadview_default_empty, root)

    override fun getNoDataView(root: LoadView): View? = null

    override fun getRetryView(root: LoadView): View? = null

    override fun getOfflineView(root: LoadView): View? = null

    override fun getCustomView(root: LoadView): View? = null

    override fun getLoadingStatusIds(): Map<LoadStatus, List<Int>>? = null

    override fun getProcessView(root: LoadView): View? = null

    override fun getPendingView(root: LoadView): View? = null

    override fun getCancelView(root: LoadView): View? = null

    override fun getWaitView(root: LoadView): View? = null

    override fun getStatusIds(): Map<LoadStatus, List<Int>>? = null

    override fun getDefaultView(root: LoadView): View? = null

    override fun getExtraIds(): List<Int>? = null

    /**
     * Fail is the fourth state with a bundled layout, inflated into root the same way as loading,
     * net and empty.
     */
    override fun getFailView(root: LoadView): View? = root.inflate(R.layout.loadview_default_fail, root)

}
