/*
 * Shows the address-recognition demo layout as a dialog that closes when its close image is
 * tapped.
 */
package cn.obvatra.zhongtong.module.address.ui.dialog

import android.widget.ImageView
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.setClickListener

class AddressRecognitionDialog : com.brivitro.base.ui.dialog.BaseDialogFragment(
    R.layout.adress_demo
){


    override fun initListeners() {
        super.initListeners()
        // Runs after the view is built, so requireView does not throw here.
        val close=requireView().findViewById<ImageView>(R.id.close)
        close.setClickListener {
            dismissAllowingStateLoss()
        }
    }
}
