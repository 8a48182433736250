/*
 * Binds two search sections, each holding a nested RecyclerView driven by its own
 * SearchChildAdapter, chosen by the row's layout position. Row 0 lays its children out
 * horizontally. Row 1 uses a two-column grid and is the history row that updateHistory refills.
 * Item clicks and close-button clicks in either child list go to the single SearchItemListener,
 * together with the clicked view.
 */
package cn.obvatra.zhongtong.module.query.ui.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity
import cn.obvatra.zhongtong.module.query.model.SearchEntity
import cn.obvatra.zhongtong.module.query.ui.adapter.decoration.SearchChildItemDecoration
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ui.adapter.BaseSingleAdapter

class SearchAdapter : BaseSingleAdapter<SearchEntity>(R.layout.item_search) {

    /**
     * There are exactly two child adapters, so only layout positions 0 and 1 can be bound; a third
     * row would index past the list.
     */
    private val mAdapter by lazy { listOf(SearchChildAdapter(), SearchChildAdapter()) }
    private var childClickListener: SearchItemListener? = null

    fun setSearchItemListener(listener: SearchItemListener) {
        this.childClickListener = listener
    }

    private fun setupChildRecycler(
        recycler: RecyclerView,
        item: List<SearchChildEntity>,
        layoutPosition: Int
    ) {
        recycler.layoutManager = if (layoutPosition == 0) {
            LinearLayoutManager(recycler.context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            GridLayoutManager(recycler.context, 2)
        }
        // convert runs on every rebind, so the decoration is added only to a RecyclerView that has
        // none yet, which keeps the spacing from stacking.
        if (recycler.itemDecorationCount == 0)
            recycler.addItemDecoration(SearchChildItemDecoration())
        val adapter = mAdapter[layoutPosition]
        adapter.addChildClickViewIds(R.id.ivClose)
        adapter.setOnItemClickListener { adapter1, view, position ->
            childClickListener?.onSearchChildClick(view, adapter1.data[position] as SearchChildEntity)
        }
        adapter.setOnItemChildClickListener { adapter1, view, position ->
            childClickListener?.onSearchChildClick(view, adapter1.data[position] as SearchChildEntity)
        }
        adapter.setList(item)
        recycler.adapter = adapter
    }

    override fun convert(holder: BaseViewHolder, item: SearchEntity) {
        // An empty section shows tvNoHistory and hides group; a non-empty section does the
        // reverse.
        holder.setGone(R.id.tvNoHistory, item.data.isNotEmpty())
            .setGone(R.id.group, item.data.isEmpty())
            .setText(R.id.tvTitle, item.title)
            .setText(R.id.tvOption, item.option)
        setupChildRecycler(holder.getView(R.id.rvContent), item.data, holder.layoutPosition)
    }

    fun addHistory(waybill: String) {
        mAdapter[1].setKeyword(waybill)
    }

    /**
     * Edits the history section's list in place, and a null list just empties it. It then rebinds
     * row 1 so that convert recomputes visibility and passes the new list to the history child
     * adapter. data must already hold at least two sections.
     */
    fun updateHistory(list: List<SearchChildEntity>?) {
        data[1].data.clear()
        if (list != null) {
            data[1].data.addAll(list)
        }
        notifyItemChanged(1)
    }

    interface SearchItemListener {

        fun onSearchChildClick(view: View, item: SearchChildEntity)
    }
}
