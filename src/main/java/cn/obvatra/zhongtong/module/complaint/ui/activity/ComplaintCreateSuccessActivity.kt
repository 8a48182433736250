/*
 * Confirms that a complaint was submitted; its button closes this screen and opens
 * ComplaintDetailsActivity, forwarding mEventMessage under the key "eventMessage".
 */
package cn.obvatra.zhongtong.module.complaint.ui.activity

import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_complaint_create_success.*
import org.jetbrains.anko.startActivity

class ComplaintCreateSuccessActivity :
    BaseActivity(R.layout.activity_complaint_create_success) {

    override fun initView() {
        super.initView()
        mTvTitle.text = "提交成功"
    }

    override fun setListener() {
        super.setListener()
        mSuccessLook.setOnClick {
            finish()
            startActivity<ComplaintDetailsActivity>("eventMessage" to mEventMessage)
        }
    }
}
