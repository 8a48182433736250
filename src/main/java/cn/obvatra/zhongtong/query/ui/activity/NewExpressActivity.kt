/*
 * Hosts ExpressFragment: when the view is set up, it puts a new instance, created with an event
 * message, into the mFlContent container.
 */
package cn.obvatra.zhongtong.query.ui.activity

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.query.ui.fragment.ExpressFragment
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.base.ui.fragment.BaseFragment

/**
 * 展示 ExpressFragment 的页面
 */
class NewExpressActivity : BaseActivity(R.layout.activity_new_express) {

    override fun initView() {
        super.initView()

        // Using replace means any fragment already in the container is removed before the new one
        // is shown.
        supportFragmentManager.beginTransaction().replace(R.id.mFlContent, BaseFragment.getInstance<ExpressFragment>("".toEventMessage())).commit()
    }
}
