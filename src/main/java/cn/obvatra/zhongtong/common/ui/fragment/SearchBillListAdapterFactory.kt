/*
 * Singleton that acts as a no-argument factory: each invoke builds a new SearchBillListAdapter on
 * the search_history_item layout with load more switched on.
 */
package cn.obvatra.zhongtong.common.ui.fragment

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.mvp.view.home.adapter.SearchBillListAdapter

/**
 * Because it is a function type, the object can be passed wherever a () -> SearchBillListAdapter
 * is expected.
 */
internal object SearchBillListAdapterFactory : () -> SearchBillListAdapter {
    override fun invoke(): SearchBillListAdapter {
        val adapter = SearchBillListAdapter(R.layout.search_history_item)
        adapter.loadMoreModule.isEnableLoadMore = true
        // Load more is enabled, but the listener does nothing, so nothing new is appended.
        adapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }
        return adapter
    }

    private fun onLoadMore() {
    }
}
