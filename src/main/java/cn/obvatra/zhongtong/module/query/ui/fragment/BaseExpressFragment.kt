/*
 * Runs a search screen with a list of time ranges, a keyword box and a paged result list, where
 * the result adapter is owned by the view model rather than the fragment. User input goes one way
 * into the view model: choosing a time range, running an IME search or clearing the box each calls
 * an update method there. The view model's summary LiveData drives a reusable title header above
 * the results. Load-more, pull-to-refresh, a tap on the empty view and a true boolean event each
 * ask the view model to page, reload or reset the list. Subclasses supply T.onDataUpdated and can
 * open waybill details through goWaybill.
 */
package cn.obvatra.zhongtong.module.query.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.adapter.SearchTimeAdapter
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.ui.activity.WaybillDetailsFirstActivity
import cn.obvatra.zhongtong.module.query.ui.adapter.decoration.SearchTimeDecoration
import cn.obvatra.zhongtong.module.query.viewmodel.BaseExpressViewModel
import cn.obvatra.zhongtong.module.query.viewmodel.ExpressViewModel
import cn.obvatra.zhongtong.mvp.view.login.startLoginFromFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.brivitro.base.ext.getViewColor
import com.brivitro.base.ext.hideKeyboardForView
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import org.jetbrains.anko.dip
import org.jetbrains.anko.intentFor
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 快递搜索Fragment基类
 *
 */
abstract class BaseExpressFragment<VM : BaseExpressViewModel<T>, T> :
    BaseMVVMFragment<VM>(R.layout.fragment_express_child), OnItemChildClickListener, OnItemClickListener,
    OnLoadMoreListener {

    private var isFirstLoad = false

    private var popupWindow: PopupWindow? = null

    /**
     * Shared with the parent fragment and assigned in onCreate before super.onCreate, so it is
     * ready before any base-class setup that super.onCreate triggers; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var expressViewModel: ExpressViewModel

    private val searchTimeAdapter: SearchTimeAdapter by lazy {
        SearchTimeAdapter()
    }

    /**
     * Built lazily so that mContext is available by the time it is first used; the same instance
     * is hidden, shown or re-added as the header and is never rebuilt.
     */
    private val titleTextView: AppCompatTextView by lazy {
        AppCompatTextView(mContext).apply {
            setPadding(dip(14), dip(10), dip(14), dip(10))
            setTextColor(getViewColor(R.color.tv_color_content))
            textSize = 16f
        }
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        super.onInitData(savedInstanceState)
        // Asks the view model for the first page once data initialisation runs.
        mViewModel.loadPage()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.mRvTime).run {
            layoutManager = SearchTimeAdapter.FACTORY(context)
            addItemDecoration(SearchTimeDecoration())
            adapter = searchTimeAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.mRvContent).run {
            mViewModel.adapter.run {
                setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
                //加载更多
                loadMoreModule.run {
                    isEnableLoadMore = true
                    isAutoLoadMore = true
                    // With auto load enabled, load-more fires once scrolling comes within two
                    // items of the list end, which calls onLoadMore below.
                    preLoadNumber = 2
                    setOnLoadMoreListener(this@BaseExpressFragment)
                }

                // Added once here; the summary observer re-adds it if it has dropped out of the
                // header layout.
                addHeaderView(titleTextView)
            }
            adapter = mViewModel.adapter
        }

        mViewModel.summaryLiveData.observe(this, Observer {
            // A null or blank summary only hides the header, so it keeps its place in the header
            // layout.
            if (it.isNullOrBlank()) {
                titleTextView.visibility = View.GONE
            } else {
                //标题头不在头部布局中时重新添加
                if (mViewModel.adapter.headerLayout?.let { header -> header.indexOfChild(titleTextView) != -1 } != true)
                    mViewModel.adapter.addHeaderView(titleTextView)
                titleTextView.visibility = View.VISIBLE
                titleTextView.text = it
            }
        })
    }

    override fun onClick(v: View, view: View?) {
        // Only a tap on the empty view reloads the list; other ids are ignored.
        if (v.id == R.id.mLlEmpty) {
            mViewModel.refreshList()
        }
    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        //点击详情
        mViewModel.adapter.setOnItemChildClickListener(this)
        //点击条目
        mViewModel.adapter.setOnItemClickListener(this)
        //时间区间监听
        searchTimeAdapter.setRangeListener { startTime, endTime, label ->
            mViewModel.updateTimeRange(startTime, endTime, label)
        }
        //搜索框焦点,隐藏软键盘
        searchTimeAdapter.setClickListener {
            requireView().findViewById<EditText>(R.id.mEtContent).hideKeyboardForView()
        }
        //监听键盘搜索事件
        requireView().findViewById<EditText>(R.id.mEtContent).run {
            // Only the IME search action is consumed by returning true and applies the typed
            // keyword; any other action returns false and gets default handling.
            setOnEditorActionListener { view, actionId, _ ->
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    hideKeyboardForView()
                    mViewModel.updateKeyword(text.toString())
                    true
                } else {
                    false
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    val mIvSearchDelete = requireView().findViewById<ImageView>(R.id.mIvSearchDelete)
                    // When the text becomes empty, whether by deleting it or through the clear
                    // icon, the keyword is reset at once so the list drops its filter without a
                    // search press; non-empty text only shows the clear icon and waits for the
                    // search action.
                    if (p0.isNullOrEmpty()) {
                        mViewModel.updateKeyword(text.toString())
                        mIvSearchDelete.visibility = View.GONE
                    } else {
                        mIvSearchDelete.visibility = View.VISIBLE
                    }
                }
            })
        }
        //删除搜索框内容
        requireView().findViewById<ImageView>(R.id.mIvSearchDelete).setOnClick {
            // Setting empty text fires onTextChanged above, which resets the keyword and hides
            // this icon.
            requireView().findViewById<EditText>(R.id.mEtContent).setText("")

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Scoped to the parent fragment so sibling child fragments share one instance;
        // requireParentFragment throws if this fragment is not hosted by a fragment.
        expressViewModel = ViewModelProviders.of(requireParentFragment()).get(ExpressViewModel::class.java)
        super.onCreate(savedInstanceState)
    }

    override fun onBooleanEvent(e: Boolean) {
        // A false event is ignored; only true resets the list.
        if (e) {
            mViewModel.resetList()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onLoadMore() {
        // Reached from the load-more module set up in initView.
        mViewModel.onLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Runs after the base refresh handling and reloads the list from the view model.
        mViewModel.refreshList()
    }

    /**
     * 更新数据
     */
    abstract fun T.onDataUpdated()

    /**
     * @param number 运单号
     * @param orderCode 订单号
     * 点击运单详情
     */
    fun goWaybill(number: String? = null, orderCode: String? = null) {
        // The waybill details screen is opened through the login helper, with the number and order code
        // sent as an event message; either value may be null.
        startLoginFromFragment(
            requireActivity().intentFor<WaybillDetailsFirstActivity>("eventMessage" to OrderBillReq(number, orderCode).toEventMessage())
        )
    }

}
