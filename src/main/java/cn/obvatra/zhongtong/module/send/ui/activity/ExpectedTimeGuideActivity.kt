/*
 * Shows a guide screen with a fixed title and loads a bundled image into mIv through Glide, using
 * ImageDrawableTarget.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.R
import com.bumptech.glide.Glide
import com.brivitro.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_expected_time_guide.*

class ExpectedTimeGuideActivity : BaseActivity(R.layout.activity_expected_time_guide) {

    override fun initView() {
        super.initView()
        mTvTitle.text = "示例物流"
        Glide.with(this)
            .load(R.mipmap.pic_two_hour)
            .into(ImageDrawableTarget(mIv))
    }
}
