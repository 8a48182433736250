/*
 * Shows the detail screen for one bound courier, an ExpressManResp taken from the incoming event
 * message, and offers remark, unbind, order, share, call and QR-code actions. initData must run
 * before initView, because initView reads the lateinit mExpressMan that initData sets. Remark and
 * unbind requests go to MyExpressManViewModel, and remark changes come back through the remark
 * LiveData observed in dataBindView. Leaving by the back view, the back key or a completed unbind
 * callback returns RESULT_OK to the caller. Most user actions also log an analytics event.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.common.utils.ShareHelper
import cn.obvatra.zhongtong.ext.showSinglePhoneDialog
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import cn.obvatra.zhongtong.module.send.ui.dialog.ExpressManCodeDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.RemarkExpressManDialog
import cn.obvatra.zhongtong.module.send.viewmodel.MyExpressManViewModel
import cn.obvatra.zhongtong.mvp.view.login.startLoginActivity

import com.brivitro.base.ext.getResString
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity

import kotlinx.android.synthetic.main.activity_express_man_detail.*

import org.jetbrains.anko.internals.AnkoInternals

class ExpressManDetailActivity : BaseMVVMActivity<MyExpressManViewModel>(R.layout.activity_express_man_detail) {

    /**
     * Set only in initData when an event message exists; without one, the first read in initView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mExpressMan: ExpressManResp

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        mEventMessage?.let {
            // Unchecked cast, so an event of another type throws ClassCastException here.
            mExpressMan = it.event as ExpressManResp
        }
    }

    override fun initView() {
        super.initView()

        mTvTitle.text = "专属快递员"

        // A null or empty remark shows the bare label; otherwise it is prefixed, e.g. remark "A"
        // gives "备注:A".
        if (mExpressMan.remarkName.isNullOrEmpty()) {
            tvRemark.text = "备注"
        } else {
            tvRemark.text = "备注:${mExpressMan.remarkName}"
        }

        tvName.text = mExpressMan.name
        // The region is joined with dashes here, while the address line below concatenates the
        // same parts with no separator before the street address.
        tvCity.text = "${mExpressMan.siteProvince}-${mExpressMan.siteCity}-${mExpressMan.siteDistrict}"
        tvSite.text = "网点名称:${mExpressMan.siteName}"
        tvSiteAddress.text = "网点地址:${mExpressMan.siteProvince}${mExpressMan.siteCity}${mExpressMan.siteDistrict}${mExpressMan.siteAddress}"
    }

    override fun setListener() {
        super.setListener()

        mBackView?.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        tvRemark.setOnClickListener {

            // The label text is passed as it stands, so it includes the "备注:" prefix when a remark
            // is already set.
            val message = tvRemark.text.toEventMessage()
            // the dialog reads its content from the "eventMessage" argument
            RemarkExpressManDialog::class.java.newInstance()
                .apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", message) }
                }
                .withSubmitBlock {
                    // The submitted value is cast to String and would throw on any other type; the
                    // label is not changed here but only when the view model posts to remark.
                    mViewModel.remarkMyExpressMan(
                        mExpressMan.id,
                        it as String
                    )
                    AnalyticsHelper.onEvent(this@ExpressManDetailActivity, "express_man_details_remark_confirm_click")
                }
                .withCancelBlock {
                    AnalyticsHelper.onEvent(this@ExpressManDetailActivity, "express_man_details_remark_cancel_click")
                }
                .showInActivity(this)

            // Logged as soon as the dialog is shown, before the user confirms or cancels.
            AnalyticsHelper.onEvent(this@ExpressManDetailActivity, "express_man_details_remark_click")
        }
        tvBind.setOnClickListener {

            val message = CommonDialog.DialogBean(
                "解除绑定",
                "确定要解除和快递员的绑定吗？",
                getResString(R.string.cancel),
                getResString(R.string.confirm),
                true
            ).toEventMessage()
            CommonDialog::class.java.newInstance()
                .apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", message) }
                }
                .withSubmitBlock {
                    // The screen closes and the confirm event is logged inside the callback given
                    // to the view model, not directly on submit.
                    mViewModel.unbindMyExpressMan(mExpressMan.id) {
                        setResult(Activity.RESULT_OK)
                        finish()
                        AnalyticsHelper.onEvent(this@ExpressManDetailActivity, "express_man_details_unbind_confirm_click")
                    }
                }
                .withCancelBlock {
                    AnalyticsHelper.onEvent(this@ExpressManDetailActivity, "express_man_details_unbind_cancel_click")
                }
                .showInActivity(this)

            AnalyticsHelper.onEvent(this@ExpressManDetailActivity, "express_man_details_unbind_click")
        }
        btnOrder.setOnClickListener {
            // startLoginActivity receives an intent for MultiSendActivity carrying the courier
            // under the same "eventMessage" key this screen reads.
            startLoginActivity(
                AnkoInternals.createIntent(
                    this,
                    MultiSendActivity::class.java,
                    arrayOf("eventMessage" to mExpressMan.toEventMessage())
                )
            )

            AnalyticsHelper.onEvent(this@ExpressManDetailActivity, "express_man_details_order_click")
        }
        // Each icon and its text share one handler, so both log the same event.
        ivShare.setOnClickListener { shareCard() }
        tvShare.setOnClickListener { shareCard() }
        tvPhone.setOnClickListener { dialPhone() }
        ivPhone.setOnClickListener { dialPhone() }
        tvQrCode.setOnClickListener { showQrCode() }
        ivQrCode.setOnClickListener { showQrCode() }
    }

    override fun onBackPressed() {
        // setResult is called before finish so the result is attached when the activity closes;
        // super.onBackPressed then runs on an activity already finishing.
        setResult(Activity.RESULT_OK)
        finish()
        super.onBackPressed()
    }

    override fun dataBindView() {
        super.dataBindView()
        mViewModel.remark.observe(this) {
            // Always prefixed, so an empty value from the view model shows "备注:" instead of the
            // bare label initView uses.
            tvRemark.text = "备注:$it"
        }
    }

    private fun dialPhone() {
        with(mExpressMan) {
            if (mobile.isNullOrEmpty()) {
                Toast.makeText(this@ExpressManDetailActivity, "快递员暂未绑定电话", Toast.LENGTH_SHORT)
                    .show()
            } else {
                // The non-null assertion holds because the check above has already ruled out null.
                this@ExpressManDetailActivity.showSinglePhoneDialog(mobile!!)
            }
        }

        // Logged whether or not a number exists.
        AnalyticsHelper.onEvent(this@ExpressManDetailActivity, "express_man_details_phone_click")
    }

    private fun shareCard() {
        // A null share URL skips sharing without notice, but the click is still logged below.
        mExpressMan.shareCardUrl?.let {
            ShareHelper.shareExpressMan(this, mExpressMan.code, it)
        }

        AnalyticsHelper.onEvent(this@ExpressManDetailActivity, "express_man_details_share_click")
    }

    private fun showQrCode() {
        mExpressMan.qrCodeUrl.let {
            // A null or empty URL shows a toast and logs no event; only an opened dialog is
            // logged.
            if (it.isNullOrEmpty()) {
                Toast.makeText(this, "暂无二维码，请稍后重试", Toast.LENGTH_SHORT).show()
            } else {
                val message = mExpressMan.qrCodeUrl.toEventMessage()
                ExpressManCodeDialog::class.java.newInstance()
                    .apply {
                        arguments = Bundle().apply { putSerializable("eventMessage", message) }
                    }
                    .showInActivity(this)

                AnalyticsHelper.onEvent(this@ExpressManDetailActivity, "express_man_details_qrcode_click")
            }
        }
    }
}
