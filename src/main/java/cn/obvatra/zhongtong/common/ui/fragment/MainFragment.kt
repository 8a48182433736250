/*
 * Home screen fragment that shows a banner carousel, a row of shortcuts that open other screens,
 * and a list of the user's recent waybill queries with their states. Every onResume and every
 * pull-to-refresh calls searchViewModel.queryAll. Its results observer either shows the login
 * view, shows the empty view, or passes the record titles to HomeViewModel.queryBillStates. The
 * bill-states observer then fills the list adapter. The banner starts with a local default image
 * and is replaced once HomeViewModel's banner LiveData emits a non-empty list, and a scan result
 * comes back through onActivityResult.
 */
package cn.obvatra.zhongtong.common.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.common.ui.ImageAdapter
import cn.obvatra.zhongtong.common.ui.ImageGlideAdapter
import cn.obvatra.zhongtong.common.ui.ImageResourceAdapter
import cn.obvatra.zhongtong.common.ui.activity.FeeTimeActivity
import cn.obvatra.zhongtong.common.ui.dialog.StartDialogShow
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.common.utils.logFragmentEvent
import cn.obvatra.zhongtong.common.viewmodel.HomeViewModel
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintRecordActivity
import cn.obvatra.zhongtong.module.outlets.ui.activity.OutletsActivity
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.ui.activity.SearchActivity
import cn.obvatra.zhongtong.module.query.ui.activity.WaybillDetailsFirstActivity
import cn.obvatra.zhongtong.module.query.viewmodel.SearchViewModel
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import cn.obvatra.zhongtong.module.send.ui.activity.ExpressManListActivity
import cn.obvatra.zhongtong.module.send.ui.activity.MultiSendActivity
import cn.obvatra.zhongtong.mvp.view.home.adapter.SearchBillListAdapter
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity
import cn.obvatra.zhongtong.mvp.view.login.startLoginFromFragment
import cn.obvatra.zhongtong.mvp.view.scanner.ScanSearchActivity
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.brivitro.base.ext.ClipboardUtil
import com.brivitro.base.ext.isValidUrl
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import com.brivitro.oldbase.ToastUtils
import com.brivitro.utils.common.AppCache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.anko.support.v4.intentFor
import org.jetbrains.anko.support.v4.startActivity

import service.CustomerServiceUrls

/**
 * @desc 首页
 */
class MainFragment : BaseMVVMFragment<HomeViewModel>(R.layout.fragment_mian) {

    /**
     * Scoped to this fragment rather than the activity; the lifecycle provider is attached the
     * first time the property is read.
     */
    private val searchViewModel by lazy { ViewModelProvider(this).get(SearchViewModel::class.java).also { it.lifecycleProvider = this } }
    /**
     * Resolved through requireView, so the first read must happen after the view exists; initView
     * is the first place that touches it.
     */
    private val mBannerView: Banner<*, ImageAdapter<*>> by lazy { requireView().findViewById(R.id.mBanner) }
    private val searchBillListAdapter: SearchBillListAdapter by lazy(SearchBillListAdapterFactory)
    /**
     * True only from a pull-to-refresh until the next onResume; the results observer forwards it
     * to queryBillStates.
     */
    private var refreshing = false
    /**
     * Lets onResume show the start dialog through a coroutine on the first pass and use
     * canShowStartDialog on every later pass.
     */
    private var firstResume = true

    override fun onInitData(savedInstanceState: Bundle?) {
        super.onInitData(savedInstanceState)
        // Starts HomeViewModel loading once when the fragment initialises its data, independent of
        // the per-resume history query.
        mViewModel.loadData()
    }

    override fun initView() {
        // 自定义下拉刷新头部
        refreshLayout?.setRefreshHeader(PushRefreshHeader(LayoutInflater.from(requireContext()).inflate(R.layout.item_push_header_layout, null)))

        requireView().findViewById<RecyclerView>(R.id.mRvCheckHistory).adapter = searchBillListAdapter
        // Only tv_copy is registered, so the child-click listener below fires only for the copy
        // button, and position indexes the adapter's data directly.
        searchBillListAdapter.addChildClickViewIds(R.id.tv_copy)
        searchBillListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = searchBillListAdapter.data[position]
            ClipboardUtil.copyText(requireContext(), item.wayBillCode)
            ToastUtils.showAppToast(requireContext(), getString(R.string.copy_success))
        }
        // A tap on the row itself, outside the copy button, opens the details screen for that
        // waybill.
        searchBillListAdapter.setOnItemClickListener { _, _, position ->
            val item = searchBillListAdapter.data[position]
            //运单详情(新)
            val intent = Intent(requireContext(), WaybillDetailsFirstActivity::class.java)
            //运单详情参数对象
            val orderBillReq = OrderBillReq(item.wayBillCode, "")
            // Uses the same extra key and EventMessage layout as openWaybillDetails, so list taps
            // and scan results reach the details screen in the same form.
            intent.putExtra("eventMessage", EventMessage(-1, orderBillReq, "", "", ""))
            startLoginFromFragment(intent)
            AnalyticsHelper.onEvent(requireContext(), "home_query_history_click")
        }

        super.initView()
        // 初始化Banner
        mBannerView.apply {
            // Auto-scroll interval in milliseconds.
            setLoopTime(3000)
            isAutoLoop(true)
            setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            addBannerLifecycleObserver(this@MainFragment)
            setIndicator(CircleIndicator(requireContext()))
            // Placeholder shown until the banner observer receives a non-empty list and swaps in a
            // Glide-backed adapter.
            setAdapter(ImageResourceAdapter(mutableListOf(R.mipmap.icon_banner_default)))
            start()
        }
    }

    /**
     * Wires every shortcut on the home screen; most go through startLoginFromFragment, while
     * search, scan, freight, site search and login launch directly.
     */
    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        requireView().findViewById<TextView>(R.id.mSearch).setOnClick {
            startActivity<SearchActivity>()
            AnalyticsHelper.onEvent(requireContext(), "home_search_input_click")
        }
        requireView().findViewById<ImageView>(R.id.mScan).setOnClick {
            // Request code 1 is sent, but onActivityResult checks only the result code, 3, and
            // never the request code.
            startActivityForResult(intentFor<ScanSearchActivity>(), 1)
            AnalyticsHelper.onEvent(requireContext(), "home_scan_click")
        }
        requireView().findViewById<ConstraintLayout>(R.id.mTvOrder).setOnClick {
            val intent = Intent(requireContext(), MultiSendActivity::class.java)
            startLoginFromFragment(intent)
        }
        requireView().findViewById<TextView>(R.id.mTvFreight).setOnClick {
            startActivity<FeeTimeActivity>()
            AnalyticsHelper.onEvent(requireContext(), "home_fee_time_click")
        }
        requireView().findViewById<TextView>(R.id.mTvSiteSearch).setOnClick {
            startActivity<OutletsActivity>()
            AnalyticsHelper.onEvent(requireContext(), "home_query_site_click")
        }
        requireView().findViewById<TextView>(R.id.mProductServer).setOnClick {
            val intent = Intent(requireContext(), ComplaintRecordActivity::class.java)
            startLoginFromFragment(intent)
            AnalyticsHelper.onEvent(requireContext(), "home_product_service_click")
        }
        requireView().findViewById<TextView>(R.id.mCustomer).setOnClick {
            val intent = Intent(requireContext(), CommonWebActivity::class.java)
            intent.putExtra("title", getString(R.string.tv_customer_text))
            intent.putExtra("url", CustomerServiceUrls.buildUrl())
            startLoginFromFragment(intent)
            AnalyticsHelper.onEvent(requireContext(), "home_custom_service_click")
        }
        // Opens LoginActivity directly instead of wrapping it in startLoginFromFragment.
        requireView().findViewById<TextView>(R.id.mLogin).setOnClick {
            startActivity<LoginActivity>()
            logFragmentEvent("home_bottom_login_click")
        }

        requireView().findViewById<TextView>(R.id.mNoDataOrder).setOnClick {
            val intent = Intent(this.requireContext(), MultiSendActivity::class.java)
            startLoginFromFragment(intent)
            logFragmentEvent("home_send_express_bottom_click")
        }
        requireView().findViewById<ConstraintLayout>(R.id.mTvExclusiveOrder).setOnClick {
            //0.判断当前快递员是否离职
            //1.只有一个在职快递员时直接下单
            //2.其他情况进入快递员列表页面选择
            var exManList: MutableList<ExpressManResp>? = null
            // The stored JSON list is parsed fresh on every tap; a null result leaves tmpList
            // empty, so the flow falls through to the courier list screen.
            exManList = Gson().fromJson(
                SpConstants.myExpressManList,
                object : TypeToken<List<ExpressManResp>>() {}.type
            )
            //获取非离职快递员列表
            val tmpList: MutableList<Int> = arrayListOf<Int>()
            // Collects the indices of couriers not marked isDimission, keeping their positions in
            // the parsed list.
            exManList?.let { list ->
                list.forEachIndexed { index, expressManResp ->
                    if (!expressManResp.isDimission) {
                        if (!tmpList.contains(index)) tmpList.add(index)
                    }
                }
            }
            // For example, stored couriers [A dimissed, B active] give tmpList = [1], so B is sent
            // straight to ordering; zero or two or more active couriers open
            // ExpressManListActivity with a true flag.
            if (tmpList.size == 1) {//只有一名在职快递员
                if (tmpList[0] > -1) {
                    // The flag is set on the freshly parsed object before it is wrapped, so it
                    // travels in the intent extra rather than in the stored list.
                    exManList?.get(tmpList[0])?.isCanChange = true
                    val intent = Intent(requireContext(), MultiSendActivity::class.java)
                    intent.putExtra("eventMessage", exManList?.get(tmpList[0]).toEventMessage())
                    startLoginFromFragment(intent)
                }
            } else {//跳转快递员列表
                val intent = Intent(requireContext(), ExpressManListActivity::class.java)
                intent.putExtra("eventMessage", true.toEventMessage())
                startLoginFromFragment(intent)
            }
            logFragmentEvent("home_send_express_by_express_man_click")
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        // A null or empty list leaves the current adapter, and so the default image, in place.
        mViewModel.getBanners().observe(this) { banners ->
            if (banners != null && banners.isNotEmpty()) {
                // Null pictures are kept in the mapped list so that indices line up with banners
                // for the click lookup below.
                mBannerView.setAdapter(ImageGlideAdapter(banners.map { it?.bannerPic }))
                mBannerView.setOnBannerListener { _, position ->
                    val banner = banners[position]
                    val url = banner?.bannerUrl
                    // Navigation happens only for a valid URL, but any non-null URL is still
                    // logged as a click.
                    if (url.isValidUrl()) {
                        CommonWebActivity.launch(activity, "", url)
                    }
                    if (url != null) {
                        AnalyticsHelper.onEventWithLabel(requireContext(), "home_banner_click", url)
                    }
                }
                // Restarts the loop after the adapter swap.
                mBannerView.start()
            }
        }
        searchViewModel.results.observe(this) {
            // Logged-out users get the login view, and the refresh is marked finished here because
            // no bill-state query will follow.
            if (AppCache.getInstance().isLogin.not()) {
            // 没有登录
                requireView().findViewById<Group>(R.id.mLoginView).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.mRvCheckHistory).visibility = View.GONE
                requireView().findViewById<Group>(R.id.mNoDataView).visibility = View.GONE
                mViewModel.refreshStatus.value = RefreshStatus.FINISH
                return@observe
            } else {
                if (it != null && it.isNotEmpty()) {
                    // Record titles are sent as the waybill numbers to query; this branch does not
                    // finish the refresh itself, unlike the other two branches.
                    mViewModel.queryBillStates(it.map { q -> q.title }, refreshing)
                } else {
                    requireView().findViewById<Group>(R.id.mLoginView).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.mRvCheckHistory).visibility = View.GONE
                    requireView().findViewById<Group>(R.id.mNoDataView).visibility = View.VISIBLE
                    mViewModel.refreshStatus.value = RefreshStatus.FINISH
                }
            }
        }
        // Each branch sets the three containers to exactly one visible state: login prompt,
        // history list or empty view.
        mViewModel.getBillStates().observe(this) {
            if (AppCache.getInstance().isLogin.not()) {
            // 没有登录
                requireView().findViewById<Group>(R.id.mLoginView).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.mRvCheckHistory).visibility = View.GONE
                requireView().findViewById<Group>(R.id.mNoDataView).visibility = View.GONE
            } else {
                if (it != null && it.isNotEmpty()) {
                    requireView().findViewById<Group>(R.id.mLoginView).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.mRvCheckHistory).visibility = View.VISIBLE
                    requireView().findViewById<Group>(R.id.mNoDataView).visibility = View.GONE
                    // Replaces the whole list, then ends load-more because the full history
                    // arrives in a single emission.
                    searchBillListAdapter.setNewInstance(it.toMutableList())
                    searchBillListAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    requireView().findViewById<Group>(R.id.mLoginView).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.mRvCheckHistory).visibility = View.GONE
                    requireView().findViewById<Group>(R.id.mNoDataView).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 3 with a non-null bill string is handled; any other result is ignored.
        if (resultCode == 3 && data != null) {
            val bill: String? = data.getStringExtra("bill")
            if (bill != null) {
                // Records and re-queries the scanned bill before opening its details, so the
                // history list already includes it when the user comes back.
                searchViewModel.updateAndQuery(bill)
                openWaybillDetails(bill)
            }
        }
    }

    /**
     * 打开运单详情
     *
     * @param waybillNo 运单号
     */
    private fun openWaybillDetails(waybillNo: String) {
        // Uses the nullable context, unlike the list click handler, which uses requireContext.
        val intent = Intent(context, WaybillDetailsFirstActivity::class.java)
        //运单详情参数对象
        val orderBillReq = OrderBillReq(waybillNo, "")
        intent.putExtra("eventMessage", EventMessage(-1, orderBillReq, "", "", ""))
        startLoginFromFragment(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Set before queryAll so the results observer passes true to queryBillStates for this
        // round.
        refreshing = true
        searchViewModel.queryAll()
    }

    override fun onResume() {
        super.onResume()
        // Any resume counts as a normal load, so a refresh flag left over from before the pause is
        // cleared before re-querying.
        refreshing = false
        searchViewModel.queryAll()
        if (firstResume) {
            // 首次进入时在协程中处理启动弹窗
            mViewModel.viewModelScope.launch(Dispatchers.Main) {
                StartDialogShow.showStartDialog(this@MainFragment)
            }
        } else {
            StartDialogShow.canShowStartDialog(this)
        }
        // Cleared after the first pass so that later resumes take the canShowStartDialog branch.
        firstResume = false
    }

    override fun onDestroyView() {
        // Only delegates to the base class; no view-bound state is released here.
        super.onDestroyView()
    }
}
