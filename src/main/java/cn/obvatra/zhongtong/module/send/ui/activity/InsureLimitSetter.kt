/*
 * Callback that sets the insured value to 30000 in the shared IntRef and the price_bao_et field,
 * setting isPriceRequesting before the text.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.widget.EditText
import cn.obvatra.zhongtong.R
import kotlin.jvm.internal.Ref

internal class InsureLimitSetter(private val baoPrice: Ref.IntRef, private val activity: MyGoodsActivity) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        baoPrice.element = 30000
        activity.isPriceRequesting = true
        activity.findViewById<EditText>(R.id.price_bao_et).setText("30000")
    }
}
