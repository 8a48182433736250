/*
 * Checks the typed insured value and drives the premium display. Unparsable text shows "--" and
 * zero shows ¥0, and neither requests premiums. Any other value hides or shows the over-30000
 * hint. When the value exceeds the selected goods type's insureLimit, a toast appears and the
 * limit is written back into the field. The view model is then asked to calculate premiums.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.getGoodsTypeTips
import com.brivitro.oldbase.ToastUtils

/**
 * 保价输入校验任务
 */
internal class PriceCheckTask(
    private val editable: Editable?,
    private val activity: MyGoodsActivity,
) : Runnable {
    override fun run() {
        // toIntOrNull returns null for empty, non-numeric or out-of-Int-range text, so all of
        // these take the "--" branch.
        val drawPrice = editable?.toString()?.toIntOrNull()
        if (drawPrice == null) {
            activity.findViewById<TextView>(R.id.price_3_tv)?.text = "--"
        } else {
            if (drawPrice == 0) {
                activity.findViewById<TextView>(R.id.price_3_error_hint).visibility = View.GONE
                activity.findViewById<TextView>(R.id.price_3_tv)?.text = "¥0"
            } else {
                activity.findViewById<TextView>(R.id.price_3_error_hint).visibility = View.GONE
                if (drawPrice > 30_000) {
                    activity.findViewById<TextView>(R.id.price_3_error_hint).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.price_3_error_hint).setText(R.string.price3_error_2)

                } else {
                    activity.findViewById<TextView>(R.id.price_3_error_hint).visibility = View.GONE
                }

                // 超过所选品类的保价上限时回填上限值
                getGoodsTypeTips()?.forEach {
                    if (it.name == activity.weightAdapter.getSelectedItem()) {
                        // The matching type needs a non-null insureLimit. Example: with limit
                        // 20000, input 25000 shows a toast, sets the field to "20000" and puts the
                        // cursor at its end.
                        if (drawPrice > it.insureLimit!!) {
                            ToastUtils.showAppToast(activity, "保价金额不能超过¥" + it.insureLimit!!)
                            activity.findViewById<EditText>(R.id.price_bao_et).setText(it.insureLimit!!.toString())
                            activity.findViewById<EditText>(R.id.price_bao_et).setSelection(it.insureLimit!!.toString().length)
                        }
                    }

                }
                activity.mViewModel.calculatePremiums(drawPrice, activity.isPriceRequesting)
            }
        }
    }
}
