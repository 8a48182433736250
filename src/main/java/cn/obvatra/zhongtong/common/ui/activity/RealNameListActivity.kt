/*
 * Batch real-name screen. The opening event carries a list of CreateRealNameReq, shown as rows.
 * Tapping a row's confirm opens VerificationCodeActivity with that row, and an OK result marks the
 * row done. Once every row is done, the screen posts RealNameSuccessEvent.
 */
package cn.obvatra.zhongtong.common.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq
import cn.obvatra.zhongtong.common.ui.adapter.RealNameAdapter
import cn.obvatra.zhongtong.module.printe.model.RealNameSuccessEvent
import com.brivitro.base.ext.postEvent
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_real_name_list.*
import org.jetbrains.anko.startActivityForResult

/**
 * 批量实名：列出待实名的寄件手机号，逐条经验证码登记实名
 */
class RealNameListActivity : BaseActivity(R.layout.activity_real_name_list) {

    private val mAdapter by lazy { RealNameAdapter() }

    /**
     * The row whose confirm was tapped; its request goes to VerificationCodeActivity.
     */
    private var mPosition = 0

    override fun initView() {
        super.initView()
        mTvTitle.text = getString(R.string.real_name)
        mRvRealName.layoutManager = LinearLayoutManager(this)
        mRvRealName.adapter = mAdapter
        // Without an event message the list stays empty. The copy into a mutable list gives the
        // adapter its own list to change.
        mEventMessage?.let {
            @Suppress("UNCHECKED_CAST")
            mAdapter.setNewInstance((it.event as List<CreateRealNameReq>).toMutableList())
        }
        // Registers the confirm button so that the child click listener below fires for it.
        mAdapter.addChildClickViewIds(R.id.tvSure)
        mAdapter.setOnItemChildClickListener { _, _, position ->
            mPosition = position
            startActivityForResult<VerificationCodeActivity>(REQUEST_REAL_NAME, "eventMessage" to mAdapter.data[position].toEventMessage())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REAL_NAME && resultCode == Activity.RESULT_OK) {
            // Only an OK answer to this request code marks the row; a cancel leaves the row open
            // for another try.
            mAdapter.data[mPosition].isSuccess = true
            mAdapter.notifyItemChanged(mPosition)
            // Every number real-named: the screen that asked (the cloud print check) goes on
            if (mAdapter.data.all { it.isSuccess }) RealNameSuccessEvent.toEventMessage().postEvent()
        }
    }

    companion object {
        /**
         * Any code unique within this activity works; it is only matched in onActivityResult.
         */
        private const val REQUEST_REAL_NAME = 300
    }
}
