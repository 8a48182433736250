/*
 * Shows one picture from a URL in a dialog, with rounded corners, and closes it when the close
 * icon or the area outside is tapped. initData stores the URL taken from the event message in
 * picUrl, and initWidgets then has Glide load that URL into ivCompared. The load depends on
 * initData having run first.
 */
package cn.obvatra.zhongtong.module.address.ui.dialog

import android.os.Bundle
import android.view.Window
import cn.obvatra.zhongtong.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.brivitro.base.ext.throttleClicksDefault
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_address_compared.*
import org.jetbrains.anko.dip

class PicComparedDialog : BaseDialogFragment(R.layout.dialog_address_compared) {

    private var picUrl: String = ""

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The cast throws if no event message was passed or its payload is not a String, so
        // whoever opens the dialog must pass the URL as the event.
        picUrl = eventMessage?.event as String
    }

    override fun initWidgets() {
        super.initWidgets()
        Glide.with(this).load(picUrl).apply(
                RequestOptions().transform(
                        RoundedCorners(
                                requireActivity().dip(6)
                        )
                )
        ).into(ivCompared)
    }

    override fun initListeners() {
        super.initListeners()
        ivClose.throttleClicksDefault {
            // Dismissing while allowing state loss lets the close still work after the host has
            // saved its state.
            dismissAllowingStateLoss()
        }
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        // If the dialog has not been created, the safe call skips this step.
        dialog?.setCanceledOnTouchOutside(true)
    }
}
