/*
 * Shows the receiver's details from a serialized order and lets the user pick one of two receipt
 * options, coded 10 and 20. A tap swaps both check icons and saves the chosen code through
 * SetReceiptMethodViewModel. When the save callback runs, a toast is shown, and two seconds later
 * the screen returns RESULT_OK with the code under WAYBILL_RECEIVE_WAY.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp
import cn.obvatra.zhongtong.module.query.viewmodel.SetReceiptMethodViewModel
import com.brivitro.base.ui.activity.BaseMVVMActivity
import kotlinx.android.synthetic.main.activity_set_receipt_method.*

class SetReceiptMethodActivity :
    BaseMVVMActivity<SetReceiptMethodViewModel>(R.layout.activity_set_receipt_method) {

    override fun initView() {
        super.initView()
        mTvTitle.text = "收货方式"
        val orderDetail =
            intent.getSerializableExtra("ORDER_DETAIL") as OrderDetailsResp?
        //填充默认地址信息
        if (orderDetail != null) {
            name.text = orderDetail.receiverName
            phone.text = orderDetail.receiverMobile
            address.text =
                "" + orderDetail.receiverProvince + orderDetail.receiverCity + orderDetail.receiverCounty + orderDetail.receiverAddress

        }
        //是否显示打勾 接受 10  不接受 20
        val receiveWay = intent.getIntExtra("WAYBILL_RECEIVE_WAY", 0)
        // Any other value, including the default 0 when the extra is missing, leaves both icons as
        // the layout sets them.
        if (receiveWay == 10) {
            accept.setBackgroundResource(R.mipmap.icon_list_check)
        }
        if (receiveWay == 20) {
            not_accept.setBackgroundResource(R.mipmap.icon_list_check)
        }

    }

    override fun setListener() {
        super.setListener()
        //接受
        text_accept
            .setOnClickListener { v: View ->
                onAcceptClick(v)
            }
        //不接受
        text_not_accept
            .setOnClickListener { v: View ->
                onNotAcceptClick(v)
            }
    }

    private fun onAcceptClick(v: View){
        // The icons change before the save is requested, so they show the tap whether or not the
        // save callback later runs.
        accept.setBackgroundResource(R.mipmap.icon_list_check)
        not_accept.setBackgroundResource(R.mipmap.icon_list_nochoice)
        //调用保存方法
        saveWaybillReceiveWay(10)
    }

    private fun onNotAcceptClick(v: View)
    {
        accept.setBackgroundResource(R.mipmap.icon_list_nochoice)
        not_accept.setBackgroundResource(R.mipmap.icon_list_check)
        //调用保存方法
        saveWaybillReceiveWay(20)
    }

    fun saveWaybillReceiveWay(receiveWay: Int): Unit? {
        // The order is read again from the Intent. Without it the method returns null and nothing
        // is saved, even though the icons were already swapped.
        val orderDetail = intent.getSerializableExtra("ORDER_DETAIL") as OrderDetailsResp?
        return orderDetail?.run {
            // Missing waybill or order codes are sent as empty strings.
            mViewModel.saveWaybillReceiveWay(
                this.waybillCode ?: "",
                this.orderCode ?: "",
                receiveWay
            ) {
                Toast.makeText(this@SetReceiptMethodActivity, "您已成功设置收货方式", Toast.LENGTH_SHORT).show()
                // Posting to the main looper keeps setResult and finish on the UI thread, 2000 ms
                // after the toast is shown.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(
                    {
                        //延迟2秒执行的代码
                        setResult(
                            RESULT_OK,
                            Intent().putExtra("WAYBILL_RECEIVE_WAY", receiveWay)
                        )
                        finish()
                    }, 2000
                )
            }
        }
    }
}
