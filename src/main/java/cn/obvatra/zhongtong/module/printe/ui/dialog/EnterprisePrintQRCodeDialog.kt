/*
 * Shows a 260x334dp dialog with an order count and a QR image taken from an
 * EnterprisePrintGetQRCodeResp passed in through eventMessage. When its view is destroyed it posts
 * a ReloadDataEvent with other = 0L, which PrintedFragment reads as a zero reload delay. It also
 * posts a second message with type 20480. Tapping outside the dialog closes it.
 */
package cn.obvatra.zhongtong.module.printe.ui.dialog

import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.printe.model.ReloadDataEvent
import cn.obvatra.zhongtong.module.printe.model.resp.EnterprisePrintGetQRCodeResp
import com.brivitro.base.ext.postEvent
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.dialog.BaseDialogFragment
import org.jetbrains.anko.dip

class EnterprisePrintQRCodeDialog : BaseDialogFragment(R.layout.dialog_enterprise_print_qrcode) {

    override fun getWindowWidth(): Int {
        return requireActivity().dip(260)
    }

    override fun getWindowHeight(): Int {
        return requireActivity().dip(334)
    }

    override fun initWidgets() {
        super.initWidgets()
        // If no message was passed in, or its event is not that response type, the count and image
        // keep whatever the layout gives them.
        eventMessage?.event?.let {
            (it as? EnterprisePrintGetQRCodeResp)?.let { response ->
                requireView().findViewById<TextView>(R.id.mCount).text =
                    response.orderCount.toString()
                // printBarcode holds Base64 image bytes; decodeByteArray returns null for bytes it
                // cannot decode, and the ImageView is then left without an image.
                val bytes = Base64.decode(response.printBarcode, Base64.DEFAULT)
                requireView().findViewById<ImageView>(R.id.mQrCode).setImageBitmap(
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                )
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        ReloadDataEvent.toEventMessage(other = 0L).postEvent()
        toEventMessage(type = 20480).postEvent()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
    }
}
