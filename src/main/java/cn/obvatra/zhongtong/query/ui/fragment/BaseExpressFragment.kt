/*
 * Base class for a searchable, paged express list, where the list adapter belongs to the view
 * model and this fragment wires the adapter, the search box and reload triggers into it. The first
 * page is requested once in initData. Pull-to-refresh, a click on the load-fail view and a
 * successful login each call reset(). The keyboard search action, and any edit that leaves the box
 * empty, pass the box's current text to updateSearch(). Subclasses supply the item type T, the
 * click handling and handleNewOrder. goWaybill opens the waybill details screen with a serialized
 * request.
 */
package cn.obvatra.zhongtong.query.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.query.ui.activity.WaybillDetailsFirstActivity
import cn.obvatra.zhongtong.query.viewmodel.BaseExpressViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.brivitro.base.ext.clickWithMultiplex
import com.brivitro.base.ext.closeSoftInput
import com.brivitro.base.ext.toGson
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Implements the adapter's item, child and load-more listeners itself, so it can register this
 * same instance on the view model's adapter; the click handlers are empty until a subclass
 * overrides them.
 */
abstract class BaseExpressFragment<VM : BaseExpressViewModel<T>, T> :
    BaseMVVMFragment<VM>(R.layout.fragment_express_child), OnItemChildClickListener,
    OnItemClickListener, OnLoadMoreListener {
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Only this first request is made here; later pages come through the adapter's load-more
        // callback below.
        mViewModel.loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.reset()
    }

    override fun onFailClick(view: View) {
        when (view.id) {
            R.id.mFlLoadFail -> {
                mViewModel.reset()
            }
        }
    }

    override fun onLoadMore() {
        // The adapter's load-more callback is forwarded to the view model's onLoadComplete.
        mViewModel.onLoadComplete()
    }

    override fun initView() {
        super.initView()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRvContent)
        val adapter = mViewModel.adapter
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        // The safe call skips all load-more setup when the adapter has no load-more module; with
        // preLoadNumber 2, auto load fires once the list scrolls within two items of its end.
        adapter.loadMoreModule?.run {
            isEnableLoadMore = true
            isAutoLoadMore = true
            preLoadNumber = 2
            setOnLoadMoreListener(this@BaseExpressFragment)
        }
        recyclerView.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        mViewModel.adapter.setOnItemChildClickListener(this)
        mViewModel.adapter.setOnItemClickListener(this)

        // Hides the keyboard before searching; returning true consumes only the search action, and
        // every other IME action returns false so its default handling still runs.
        requireView().findViewById<EditText>(R.id.mEtContent)
            .setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //触发搜索
                    requireView().findViewById<EditText>(R.id.mEtContent).closeSoftInput()
                    mViewModel.updateSearch(requireView().findViewById<EditText>(R.id.mEtContent).text.toString())
                    true
                } else {
                    false
                }
            }

        requireView().findViewById<EditText>(R.id.mEtContent).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Empty text re-runs the search with an empty query, hides the delete and cancel
            // buttons and sets 32dp side margins; any other text shows both buttons and cuts the
            // right margin to 14dp. The cast requires mClSearch's parent to be a LinearLayout.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val params =
                    requireView().findViewById<ConstraintLayout>(R.id.mClSearch).layoutParams as LinearLayout.LayoutParams
                if (s.isNullOrEmpty()) {
                    //触发搜索
                    mViewModel.updateSearch(requireView().findViewById<EditText>(R.id.mEtContent).text.toString())
                    requireView().findViewById<ImageView>(R.id.mIvSearchDelete).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.mTvCancel).visibility = View.GONE
                    params.setMargins(
                        requireActivity().dip(32),
                        0,
                        requireActivity().dip(32),
                        0
                    )
                } else {
                    requireView().findViewById<ImageView>(R.id.mIvSearchDelete).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.mTvCancel).visibility = View.VISIBLE
                    params.setMargins(
                        requireActivity().dip(32),
                        0,
                        requireActivity().dip(14),
                        0
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Clearing the text fires onTextChanged with empty input, which runs the empty search and
        // restores the margins.
        requireView().findViewById<ImageView>(R.id.mIvSearchDelete).clickWithMultiplex {
            requireView().findViewById<EditText>(R.id.mEtContent).setText("")
        }
        requireView().findViewById<TextView>(R.id.mTvCancel).clickWithMultiplex {
            requireView().findViewById<EditText>(R.id.mEtContent).setText("")
        }

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

    /**
     * A logout (false) leaves the list as it is.
     */
    override fun onLogin(isLogin: Boolean) {
        if (isLogin) {
            mViewModel.reset()
        }
    }

    /**
     * Both arguments default to null; note that OrderBillReq takes the waybill first and the order
     * code second.
     */
    fun goWaybill(orderCode: String? = null, waybill: String? = null) {
        val data: OrderBillReq? = OrderBillReq(waybill, orderCode)
        // The request is passed as JSON in the "eventMessage" extra.
        AnkoInternals.internalStartActivity(
            requireActivity(),
            WaybillDetailsFirstActivity::class.java,
            arrayOf(Pair("eventMessage", data.toGson()))
        )
    }

    /**
     * Declared as an extension on the item type, so a subclass calls it on one of its own items.
     */
    abstract fun T.handleNewOrder()

}
