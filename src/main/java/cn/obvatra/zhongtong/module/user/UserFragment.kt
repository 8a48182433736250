/*
 * Builds the user's "mine" page, where each menu entry is a text view and an icon that lead to the
 * same screen. setupLoadAndRefresh points most of these views at one onClick, which maps the
 * tapped id to a destination and then logs an analytics event. Most destinations are wrapped in an
 * intent and handed to startLoginFromFragment, while sharing and app rating call local helpers
 * directly. onResume reads the login state from AppCache each time the page returns and refills
 * the header. The ID-detail entry opens a switch dialog; when its token conversion succeeds, it
 * clears the printer connection and moves to BusinessMainActivity.
 */
package cn.obvatra.zhongtong.module.user

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import cn.obvatra.businesses.api.bbus.repository.BTokenManager
import cn.obvatra.businesses.main.BusinessMainActivity
import cn.obvatra.businesses.main.mine.BSwitchIDDialog
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.activity.RealNameActivity
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.common.utils.ShareHelper
import cn.obvatra.zhongtong.common.utils.logFragmentEvent
import cn.obvatra.zhongtong.module.address.ui.activity.AddressBookActivity
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintRecordActivity
import cn.obvatra.zhongtong.module.printe.model.PrinterManagement
import cn.obvatra.zhongtong.module.printe.ui.activity.BatchPrintingActivity
import cn.obvatra.zhongtong.module.printe.ui.activity.PrinterManagementActivity
import cn.obvatra.zhongtong.module.query.ui.activity.NewExpressActivity
import cn.obvatra.zhongtong.module.send.ui.activity.ExpressManListActivity
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity
import cn.obvatra.zhongtong.mvp.view.login.startLoginFromFragment
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import cn.obvatra.zhongtong.task.BluetoothTask

import com.umeng.socialize.UMShareAPI
import com.brivitro.framework.tools.AppUtils
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.fragment.BaseFragment
import com.brivitro.loadview.LoadStatus
import com.brivitro.utils.common.AppCache

import service.CustomerServiceUrls

import kotlinx.android.synthetic.main.fragment_user.*

import org.jetbrains.anko.support.v4.intentFor
import org.jetbrains.anko.support.v4.startActivity

/**
 * 我的页面
 */
class UserFragment : BaseFragment(R.layout.fragment_user), View.OnClickListener {

    /**
     * The settings icon and the phone text get their own lambdas, and every other view uses this
     * fragment as its listener. Any view added here needs a matching branch in onClick, or its
     * taps do nothing.
     */
    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        ivSet.setOnClickListener { openSettings() }
        tvPhone.setOnClickListener { onPhoneClicked() }
        tvValsaRa.setOnClickListener(this)
        ivValsaRa.setOnClickListener(this)
        tvPrintManager.setOnClickListener(this)
        ivPrintManager.setOnClickListener(this)
        tvPrintList.setOnClickListener(this)
        ivPrintList.setOnClickListener(this)
        tvMyExpress.setOnClickListener(this)
        ivMyExpress.setOnClickListener(this)
        ivAddressBook.setOnClickListener(this)
        tvAddressBook.setOnClickListener(this)
        tvRealName.setOnClickListener(this)
        ivRealName.setOnClickListener(this)
        ivExpressMan.setOnClickListener(this)
        tvExpressMan.setOnClickListener(this)
        tvServiceOnline.setOnClickListener(this)
        ivServiceOnline.setOnClickListener(this)
        tvComplaint.setOnClickListener(this)
        ivComplaint.setOnClickListener(this)
        ivShare.setOnClickListener(this)
        tvShare.setOnClickListener(this)
        ivEvaluate.setOnClickListener(this)
        tvEvaluate.setOnClickListener(this)
        tv_my_id_detail.setOnClickListener(this)
    }


    private fun openSettings() {
        startActivity<UserSetActivity>()
    }

    private fun onPhoneClicked() {
        // The Boolean from ensureLoggedIn is not used here, so a logged-in tap does nothing and a
        // logged-out tap opens the login screen.
        ensureLoggedIn()
    }

    /**
     * Returns true only when AppCache reports a logged-in user. Otherwise it starts LoginActivity
     * first and then returns false.
     */
    private fun ensureLoggedIn(): Boolean {
        return if (!AppCache.getInstance().isLogin) {
            startActivity<LoginActivity>()
            false
        } else {
            true
        }
    }

    /**
     * A null view gives a null id, which matches no branch. In each branch the screen is launched
     * before the event is logged, so the event is recorded whatever startLoginFromFragment does
     * with the intent.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvValsaRa, R.id.ivValsaRa -> {
                startLoginFromFragment(intentFor<ValsaRaActivity>())
                AnalyticsHelper.onEvent(requireContext(), "user_account_sheet_click")
            }
            R.id.tvMyExpress, R.id.ivMyExpress -> {
                startLoginFromFragment(intentFor<NewExpressActivity>())
                AnalyticsHelper.onEvent(requireContext(), "user_my_express_click")
            }
            R.id.tvExpressMan, R.id.ivExpressMan -> {
                startLoginFromFragment(intentFor<ExpressManListActivity>())
                AnalyticsHelper.onEvent(requireContext(), "user_my_express_man_click")
            }
            R.id.ivShare, R.id.tvShare -> {
                shareApp()
                AnalyticsHelper.onEvent(requireContext(), "user_share_click")
            }
            R.id.ivPrintManager, R.id.tvPrintManager -> {
                startLoginFromFragment(intentFor<PrinterManagementActivity>())
                AnalyticsHelper.onEvent(requireContext(), "user_print_manager_click")
            }
            R.id.ivPrintList, R.id.tvPrintList -> {
                // The extra holds the current time in milliseconds converted with toEventMessage,
                // so each tap sends a new value.
                startLoginFromFragment(intentFor<BatchPrintingActivity>("eventMessage" to System.currentTimeMillis().toEventMessage()))
                AnalyticsHelper.onEvent(requireContext(), "user_print_list_click")
            }
            R.id.ivServiceOnline, R.id.tvServiceOnline -> {
                // The title comes from a string resource, and the URL is built by
                // CustomerServiceUrls on every tap, not stored.
                startLoginFromFragment(intentFor<CommonWebActivity>("title" to getString(R.string.tv_customer_text),
                        "url" to CustomerServiceUrls.buildUrl()))
                AnalyticsHelper.onEvent(requireContext(), "user_online_service_click")
            }
            R.id.ivComplaint, R.id.tvComplaint -> {
                startLoginFromFragment(intentFor<ComplaintRecordActivity>())
                AnalyticsHelper.onEvent(requireContext(), "user_complaint_click")
            }
            R.id.ivEvaluate, R.id.tvEvaluate -> {
                openAppMarket()
                AnalyticsHelper.onEvent(requireContext(), "user_evaluate_click")
            }
            R.id.ivAddressBook, R.id.tvAddressBook -> {
                startLoginFromFragment(intentFor<AddressBookActivity>())
                AnalyticsHelper.onEvent(requireContext(), "user_address_book_click")
            }
            R.id.ivRealName,R.id.tvRealName->{
                startLoginFromFragment(intentFor<RealNameActivity>())
                AnalyticsHelper.onEvent(requireContext(), "user_real_name_click")
            }
            R.id.tv_my_id_detail -> {
                // A new dialog is created on each tap, and the listener below keeps a reference to
                // it so it can be dismissed after success.
                val switchDialog =
                    BSwitchIDDialog(true)
                switchDialog.listener = object : BSwitchIDDialog.OnSwitchListener {
                    override fun onSwitch(confirmed: Boolean) {
                        // The loading state is shown while the token conversion runs, and both
                        // callback branches set it back to UNDO before anything else.
                        loadView?.setCurrentStatus(LoadStatus.LOADING)
                        val tokenManager = BTokenManager()
                        tokenManager.convertTokenC2B({
                            if (it) { // 转换为B端鉴权成功，跳转到B端App首页
                                loadView?.setCurrentStatus(LoadStatus.UNDO)
                                // On success the printers are disconnected before the business
                                // screen starts, and the host activity is then finished. On
                                // failure the dialog stays open and a toast is shown instead.
                                disconnectPrinter()
                                logFragmentEvent("switch_business")
                                startActivity<BusinessMainActivity>()
                                activity?.finish()
                                switchDialog.dismiss()
                            } else {
                                loadView?.setCurrentStatus(LoadStatus.UNDO)
                                showToast("获取B端Token失败")
                            }
                        }, true)
                    }
                }
                // The listener is attached before the dialog is shown, so a confirm cannot arrive
                // while no listener is set.
                switchDialog.showInFragment(this)

            }
        }
    }

    private fun shareApp() {
        ShareHelper.shareWebPage(requireActivity())
    }

    private fun openAppMarket() {
        try {
            // This builds a market URI from the app's own package name. If no app can handle the
            // intent, startActivity throws, and the catch below shows a toast.
            val uri = Uri.parse("market://details?id=" + AppUtils.getPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(requireActivity(), "请先安装应用市场", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 切换为B端应用，断开连接并重置连接的打印机信息
     */
    private fun disconnectPrinter() {
        // Clearing mConnectedPrinter after the disconnect means any code reading it finds no
        // printer once the user is in the business app.
        BluetoothTask.disconnectAll()
        PrinterManagement.mConnectedPrinter.value = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share API's resources when the fragment is destroyed.
        UMShareAPI.get(requireContext()).release()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up a login or logout that happened on another screen.
        refreshUserInfo()
    }

    /**
     * 根据登录状态刷新用户信息
     */
    private fun refreshUserInfo() {
        // When logged in, the header shows the cached full phone number and switchGroup is
        // visible. When logged out, it shows a login prompt and switchGroup is GONE, so it also
        // takes no space.
        if (AppCache.getInstance().isLogin) {
            tvPhone.text = AppCache.getInstance().getPhoneAll()
            tvTip.text = "示例速运全心为您服务"
            switchGroup.visibility = View.VISIBLE
        } else {
            tvPhone.text = "登录/注册"
            tvTip.text = "登录后体验更多功能"
            switchGroup.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
