/*
 * Shows the outlet list from the activity-scoped OutletsViewModel and reports a tapped outlet back
 * to it. The outlets LiveData replaces the adapter's list, and a row tap first sets loadingMap and
 * then selectedOutlet on the same shared model. A private decoration spaces the cards.
 */
package cn.obvatra.zhongtong.module.outlets.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.outlets.model.resp.OutletsResp
import cn.obvatra.zhongtong.module.outlets.ui.adapter.OutletsAdapter
import cn.obvatra.zhongtong.module.outlets.viewmodel.OutletsViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_outlets_list.*
import org.jetbrains.anko.dip

class OutletsListFragment : BaseFragment(R.layout.fragment_outlets_list) {

    /**
     * False gives flat cards and an instant load-more end.
     */
    private val adapter = OutletsAdapter(false)
    private val viewModel: OutletsViewModel by activityViewModels()

    init {
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // loadingMap is set before selectedOutlet, so observers of the selection see loading
        // already on.
        viewModel.loadingMap.value = true
        viewModel.selectedOutlet.value = adapter.data[position] as OutletsResp.Item.Outlets
    }

    private fun onListChanged(list: List<OutletsResp.Item.Outlets>) {
        adapter.setList(list)
    }

    override fun initView() {
        super.initView()
        rvContent.adapter = adapter
        rvContent.addItemDecoration(ItemSpacingDecoration())
    }

    override fun observeEvents() {
        super.observeEvents()
        // Each new emission replaces the whole list through setList.
        viewModel.outlets.observe(this) { onListChanged(it) }
    }

    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            val itemCount = parent.adapter?.itemCount ?: 0
            val left = parent.context.dip(14)
            val right = parent.context.dip(14)
            var top = parent.context.dip(6)
            var bottom = parent.context.dip(6)
            // when takes the first match, so a single item only gets the 14dp top and keeps a 6dp
            // bottom; an empty list gives -1, which no position matches.
            when (position) {
                0 -> top = parent.context.dip(14)
                itemCount - 1 -> bottom = parent.context.dip(14)
            }
            // Adjacent cards end up 12dp apart (6dp + 6dp), and the list edges get 14dp.
            outRect.set(left, top, right, bottom)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
