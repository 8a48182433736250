/*
 * Shows a QR code image in a dialog 270 dp wide, loads it from a URL carried in the dialog's event
 * message, and shows placeholder or error images while loading. A touch outside the window closes
 * it.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import cn.obvatra.zhongtong.R
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.utils.glide.ImageLoader
import kotlinx.android.synthetic.main.dialog_express_man_code.*
import org.jetbrains.anko.dip

class ExpressManCodeDialog : BaseDialogFragment(R.layout.dialog_express_man_code){

    override fun getWindowWidth(): Int =
        requireActivity().dip(270)


    override fun initWidgets() {
        super.initWidgets()
        eventMessage?.let {
            // The event must be a String or the cast throws. Without an event message, no image is
            // loaded.
            val url = it.event as String
            ImageLoader.loadWithPlaceholders(
                requireContext() ,url, ivQrCode,
                R.mipmap.icon_my_pexpress_man_placeholder,
                R.mipmap.icon_my_pexpress_man_error,
                R.mipmap.icon_my_pexpress_man_placeholder)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
    }

}
