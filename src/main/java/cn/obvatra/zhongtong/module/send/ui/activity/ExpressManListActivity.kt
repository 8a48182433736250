/*
 * Lists the user's bound couriers and lets them bind a new one by scanning a QR code, unbind one,
 * open a courier's detail page or start a send order with one. The view model's expressMen live
 * data fills the adapter and shows or hides the order entry. Actions that change bindings reload
 * the list through loadMyExpressManList: a successful bind, a confirmed unbind and a RESULT_OK
 * return. Scan results come back in onActivityResult, where the bind call's error code picks a
 * dialog and success leads to MultiSendActivity or the detail page. mAdapter is lateinit and only
 * set in initView, so the observer and listeners depend on initView running first.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.send.ui.adapter.MyExpressManAdapter
import cn.obvatra.zhongtong.module.send.viewmodel.MyExpressManViewModel
import cn.obvatra.zhongtong.mvp.view.login.startLoginActivity
import cn.obvatra.zhongtong.mvp.view.scanner.ScanSearchActivity

import com.brivitro.base.ext.getResString
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.loadview.LoadStatus

import kotlinx.android.synthetic.main.activity_express_man_list.*
import kotlinx.android.synthetic.main.view_no_my_express_man.view.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class ExpressManListActivity : BaseMVVMActivity<MyExpressManViewModel>(R.layout.activity_express_man_list) {

    /**
     * Read from the incoming event message in initData. When it is true and the list was empty at
     * bind success, the screen forwards to MultiSendActivity and closes.
     */
    private var fromBind = false
    private lateinit var mAdapter: MyExpressManAdapter

    companion object {
        /**
         * Request code for the scanner; the detail page uses request code 1, so scan results can
         * be told apart.
         */
        const val REQUEST_SCAN = 100
    }

    override fun dataBindView() {
        super.dataBindView()
        mViewModel.expressMen.observe(this, Observer {
            mAdapter.setList(it)
            // The order entry is visible only with at least one courier; a null or empty list
            // hides it.
            llOrder.visibility = if (it.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        })
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mEventMessage?.let {
            // The event payload is read as the bind-flow flag.
            fromBind = it.event as Boolean
        }
        mViewModel.loadMyExpressManList()
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = "专属快递员"
        mAdapter = MyExpressManAdapter()
        // The empty-state view is inflated without a parent and handed to the load view as its
        // EMPTY status view. Its scan button starts the same bind scan as llOrder.
        val view = View.inflate(this, R.layout.view_no_my_express_man, null)
        mLoadView.setStatusView(LoadStatus.EMPTY, view)
        view.llScan.setOnClickListener {
            launchScan()
        }

        rvList.adapter = mAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request returning RESULT_OK, such as the detail page, only reloads the list. Result
        // code 3 is handled only for REQUEST_SCAN with non-null data; any other code is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> mViewModel.loadMyExpressManList()
            // 扫码页返回的识别结果
            3 -> {
                if (requestCode == REQUEST_SCAN && data != null) {
                    val qrCode = data.getStringExtra("bill")
                    // E0501 shows the server message, E0502 suggests a scheduled send, and E0504
                    // offers a rescan. Any other code shows nothing.
                    mViewModel.bindMyExpressMan(qrCode, err = { code, msg ->
                        when (code) {
                            "E0501" -> {
                                showMessageDialog(msg)
                            }
                            "E0502" -> {
                                showRecommendDialog(msg)
                            }
                            "E0504" -> {
                                showErrorDialog()
                            }
                            else -> {

                            }
                        }
                    },
                        success = {
                            val toast = Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT)
                            toast.show()
                            mViewModel.loadMyExpressManList()
                            if (fromBind && mAdapter.data.isEmpty()) {
                                // Entering from the bind flow with no courier before, the new
                                // courier goes straight to MultiSendActivity and this
                                // screen closes; otherwise its detail page opens with request code
                                // 1.
                                it?.isCanChange = true
                                startActivity<MultiSendActivity>("eventMessage" to it.toEventMessage())
                                finish()
                            } else {
                                startActivityForResult<ExpressManDetailActivity>(1, "eventMessage" to it.toEventMessage())
                            }
                        })
                }
            }
            else -> {

            }
        }
    }

    override fun onFailClick(view: View) {
        super.onFailClick(view)
        // Retry after a failed load reloads the list and logs the refresh event.
        mViewModel.loadMyExpressManList()
        AnalyticsHelper.onEvent(this, "express_man_refresh_click")
    }

    override fun setListener() {
        super.setListener()
        llOrder.setOnClickListener {
            launchScan()
        }
        // These ids must be registered, or the child click listener below never fires for these
        // views.
        mAdapter.addChildClickViewIds(R.id.llOrder, R.id.ivDelete)

        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.llOrder -> {
                    val resp = mAdapter.data[position]
                    startLoginActivity(
                        intentFor<MultiSendActivity>("eventMessage" to resp.toEventMessage()))
                    //区分替班和普通快递员
                    if (resp.isVacation) {
                        AnalyticsHelper.onEvent(this, "express_man_order_to_replace_click")
                    } else {
                        AnalyticsHelper.onEvent(this, "express_man_order_click")
                    }
                }
                R.id.ivDelete -> {
                    // The courier is unbound only after the user confirms the dialog, using the id
                    // at the tapped position.
                    showUnBindDialog(mAdapter.data[position].id)
                    AnalyticsHelper.onEvent(this, "express_man_unbind_click")
                }
                else -> {

                }
            }
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            if (mAdapter.data[position].isDimission) {
                return@setOnItemClickListener
            }
            startActivityForResult<ExpressManDetailActivity>(1, "eventMessage" to mAdapter.data[position].toEventMessage())
        }
    }

    private fun launchScan() {
        AnalyticsHelper.onEvent(this, "express_man_bind_click")
        // The pattern ".*" matches any scanned text, so this activity checks nothing itself and
        // leaves that to the bind call's error codes.
        startActivityForResult<ScanSearchActivity>(REQUEST_SCAN,
            "regexFailureText" to "请扫描正确的二维码",
            "regex" to ".*")
    }

    /**
     * The server message gets a scheduled-send suggestion appended. Submit opens MultiSendActivity
     * with no courier attached.
     */
    private fun showRecommendDialog(s: String) {
        BaseDialogFragment.create<CommonDialog>(CommonDialog.DialogBean(
            "温馨提示",
            "$s,推荐使用预约寄件",
            cancel = getResString(R.string.cancel),
            submit = "预约寄件"
        ).toEventMessage())
            .withSubmitBlock {
                startActivity<MultiSendActivity>()
            }
            .showInActivity(this@ExpressManListActivity)
    }

    /**
     * Used for E0504; its submit button starts a fresh scan.
     */
    private fun showErrorDialog() {
        BaseDialogFragment.create<CommonDialog>(CommonDialog.DialogBean(
            "温馨提示",
            "您扫描的二维码出现异常，请扫描正确的中通快递员二维码",
            cancel = getResString(R.string.cancel),
            submit = "重新扫描"
        ).toEventMessage())
            .withSubmitBlock {
                launchScan()
            }
            .showInActivity(this@ExpressManListActivity)
    }

    /**
     * Single-button dialog with no submit block, so it only closes.
     */
    private fun showMessageDialog(s: String) {
        BaseDialogFragment.create<CommonDialog>(CommonDialog.DialogBean(
            "温馨提示",
            s,
            submit = "我知道了",
            isOneButton = true
        ).toEventMessage())
            .showInActivity(this@ExpressManListActivity)
    }

    private fun showUnBindDialog(expressManId: Int) {
        BaseDialogFragment.create<CommonDialog>(
            CommonDialog.DialogBean(
                "解除绑定",
                "确定要解除和快递员的绑定吗？",
                cancel = getResString(R.string.cancel),
                submit = getResString(R.string.confirm)).toEventMessage())
            .withSubmitBlock {
                // The reload runs in the callback passed to the unbind call, so the list refreshes
                // through that call rather than straight away.
                mViewModel.unbindMyExpressMan(expressManId) {
                    mViewModel.loadMyExpressManList()
                }
            }
            .showInActivity(this@ExpressManListActivity)
    }
}
