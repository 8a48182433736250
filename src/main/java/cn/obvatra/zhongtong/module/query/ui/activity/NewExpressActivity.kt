/*
 * Shows an ExpressFragment in mFlContent and hands it the activity's mEventMessage under
 * "eventMessage", or a message from EventBusHelper.toEventMessage when that is null.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

import android.os.Bundle

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.ui.fragment.ExpressFragment

import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ui.activity.BaseActivity

class NewExpressActivity:BaseActivity(R.layout.activity_new_express) {

    override fun initView() {
        super.initView()
        // Uses replace rather than add, so any fragment already in mFlContent is removed first.
        supportFragmentManager.beginTransaction()
            .replace(R.id.mFlContent,
                ExpressFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("eventMessage",
                            mEventMessage ?: EventBusHelper.toEventMessage(""))
                    }
                })
            .commit()
    }
}
