/*
 * Shows the merchant home screen: a three-column grid of five service entries, a batch-send
 * button, an info dialog about today's figures, and labels for order counts, collection rate and
 * balance. Data flows one way, from the view model's LiveData into the bind and dialog methods
 * registered in observeEvents. onCreate asks for user info once, and onResume reloads balance and
 * sheet counts each time the screen returns. Grid taps pass a time check held in two fields and
 * are then routed by position to in-app pages or router URLs. The binding-status observer can show
 * a dialog whose buttons either open an authentication page or ask the view model for the apply
 * status.
 */
package cn.obvatra.businesses.main.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.businesses.main.home.adapter.BusinessHomeAdapter
import cn.obvatra.businesses.main.home.adapter.HomeItemEntity
import cn.obvatra.businesses.main.rn.openInFragment
import cn.obvatra.businesses.main.rn.ZrnPageUrls
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.utils.logFragmentEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ext.setOnDebounceClickListener
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import com.brivitro.router.ZRouter
import kotlinx.android.synthetic.main.fragment_business_home.*

class BusinessHomeFragment : BaseMVVMFragment<BHomeViewModel>(R.layout.fragment_business_home) {


    // Created on first access in initView, so the same adapter instance receives both the items
    // and the click listener.
    private val mBusinessHomeAdapter by lazy { BusinessHomeAdapter() }
    // Time in milliseconds of the previous grid tap, compared against clickInterval; starting at
    // zero lets the first tap through.
    var lastClickTime  = 0L
    // Minimum gap in milliseconds between grid taps before a tap is acted on.
    var clickInterval  = 800L

    override fun initView() {
        super.initView()

        // The list order defines the positions that handleGridItemClick switches on, so reordering
        // or inserting entries here must be matched there.
        val menuItems = listOf(
            HomeItemEntity(name = "协议快递员", iconId = R.mipmap.icon_business_express_man),
            HomeItemEntity(
                name = "电子面单",
                iconId = R.mipmap.icon_business_electronic,
            ),
            HomeItemEntity(
                name = "地址簿",
                iconId = R.mipmap.icon_business_address_book,
            ),
            HomeItemEntity(
                name = "打印列表",
                iconId = R.mipmap.icon_business_print_list,
            ),
            HomeItemEntity(
                name = "打印机管理",
                iconId = R.mipmap.icon_business_printer_manage,
            )
        )

        // Three columns with five entries give one row of three and one row of two.
        rv_home.layoutManager = GridLayoutManager(context, 3)
        rv_home.adapter = mBusinessHomeAdapter

        mBusinessHomeAdapter.setNewInstance(menuItems.toMutableList())


        // Every tap is forwarded, and the throttling happens inside handleGridItemClick.
        mBusinessHomeAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->

            handleGridItemClick(adapter , view , position) // 防止重复点击

        }

    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        btn_batch.setOnDebounceClickListener {
            openInFragment(
                ZrnPageUrls.batchSendParcelUrl,
                true
            )

            this.logFragmentEvent("homepage_order")



        }

        ivTodayData.setOnClickListener { view ->
           showTodayDataDialog(view)
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        // Observers are tied to the fragment's lifecycle, so values emitted while it is stopped
        // are delivered once it becomes active again.
        mViewModel.getSheetCountLiveData().observe(this) {
            bindSheetCount(it)
        }

        mViewModel.getBalanceLiveData().observe(this) {
            bindBalance(it)
        }

        // The Unit emission carries no data, and each one triggers navigation to the first
        // application step.
        mViewModel.getApplyStatusLiveData().observe(this) {
            openRnPage(it)
        }

        mViewModel.getErrorMessage().observe(this) {
            showMessage(it)
        }

        // Only a false value shows the binding dialog, and true is ignored.
        mViewModel.getBindStatusLiveData().observe(this){
            showBindAccountDialog(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before the view exists, unlike the loads in onResume.
        mViewModel.loadUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so balance and counts refresh after the user returns from pages
        // opened here.
        mViewModel.loadTotalBalance()
        mViewModel.loadSheetData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * rv_home的点击事件
     */
    private fun handleGridItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 每次点击事件都需要重新获取当前时间
        val currentTime = System.currentTimeMillis()
        // lastClickTime is updated after this check whether or not the branch ran, so the gap is
        // measured from the last tap rather than the last handled one. With taps at 0, 500 and
        // 1000 ms after a handled tap, both later taps are ignored because each comes only 500 ms
        // after the one before.
        if (currentTime - lastClickTime >= clickInterval) { // 只有当时间间隔达到阈值，才执行操作
            // Positions match the menuItems order in initView, and any position outside 0 to 4
            // does nothing.
            when (position) {
                // The first entry only shows a not-yet-available toast and logs the tap.
                0 -> {
                    Toast.makeText(requireActivity(), "正在开发中，敬请期待！", Toast.LENGTH_SHORT)
                        .show()
                    this.logFragmentEvent("homepage_agreementorder")
                }
                1 -> {
                    this.logFragmentEvent("homepage_dianzimiandan")
                    openInFragment(ZrnPageUrls.electronicSheetListUrl)
                }
                2 -> {
                    openInFragment(ZrnPageUrls.addressBookUrl)
                }
                // Positions 3 and 4 navigate through ZRouter with a URL instead of openInFragment.
                3 -> {
                    this.logFragmentEvent("homepage_print")
                    ZRouter.open("https://cn.obvatra.zhongtong/tob/batchprint")
                }
                4 -> {
                    this.logFragmentEvent("homepage_printmanagement")
                    ZRouter.open("https://cn.obvatra.zhongtong/tob/printmanage")
                }
            }

        }
        // 更新上次点击时间
        lastClickTime = currentTime
    }

    /**
     * 展示今日数据
     */
    private fun showTodayDataDialog(view: View) {
        // A single-button informational dialog explaining how the three figures are defined, with
        // no submit handler attached.
        BaseDialogFragment.create<CommonDialog>(
            EventBusHelper.toEventMessage(
                CommonDialog.DialogBean(
                    content = """订单量：今日下单的所有订单量
应揽件：昨日17:00后到今日17:00前的下单量
及时揽件率=已揽件量/应揽件量""",
                    submit = "我知道了",
                    isOneButton = true,
                    title = "今日业务数据"
                )
            )
        ).showInFragment(this)
    }

    /**
     * 获取面单数量数据
     */
    private fun bindSheetCount(bean: SheetCountBean) {
        // The counts are Ints shown as plain numbers, and the rate text is shown as received.
        tv_order_num.text = bean.sendOrderNum.toString()
        tv_stay_num.text = bean.needRecOrderNum.toString()
        tv_rate_num.text = bean.collectRate.toString()
    }

    /**
     * 获取商家账户余额
     */
    private fun bindBalance(d: Double) {
        // toInt truncates toward zero, so a balance of 12.9 shows as 12 and -0.5 shows as 0.
        tv_balance.text = d.toInt().toString()
    }

    /**
     * 跳转至电子面单申请页面（第一步）
     */
    private fun openRnPage(t: Unit) {
        openInFragment(ZrnPageUrls.applyAccountFirstStepUrl)
    }


    private fun showMessage(it: String) {
        showToast(it)
    }

    private fun showBindAccountDialog(b: Boolean) {
        if (!b) {
            BaseDialogFragment.create<CommonDialog>(
                EventBusHelper.toEventMessage(
                    CommonDialog.DialogBean(
                        title = "绑定面单账号",
                        content = "请先绑定/申请电子面单账号，成功后可使用商家服务",
                        submit = "去申请账号",
                        cancel = "去绑定"
                    )
                )
            ).withSubmitBlock {
                // The submit button opens the authentication page of the account application.
                openInFragment(
                    ZrnPageUrls.applyAccountAuthenticationUrl
                )
                this.logFragmentEvent("dianzimiandan_bangding")
            }.withCancelBlock {
                // The cancel button requests the apply status; the getApplyStatusLiveData observer
                // in observeEvents opens the first application page whenever the view model emits
                // there.
                mViewModel.loadMerchantSheetApplyStatus()
                this.logFragmentEvent("dianzimiandan_xinzeng")
            }.showInFragment(this)
        }
    }


}
