/*
 * Shows a prompt asking the user to turn on notifications. On setup it colors part of the tip
 * text, loads an animated GIF, and stores the start of tomorrow in
 * AppCache.notificationDialogTime; for example, today's start plus 86,400,000 ms. The close icon
 * only dismisses the dialog. The open button and the GIF both open the system notification
 * settings before dismissing.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.view.View
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.NotificationHelper
import cn.obvatra.zhongtong.common.utils.TimeFormatUtils
import cn.obvatra.zhongtong.module.send.utils.ColorSpanHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.brivitro.base.ext.ResourceUtils
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.utils.common.AppCache
import kotlinx.android.synthetic.main.dialog_open_notification.*

class OpenNotificationDialog : BaseDialogFragment(R.layout.dialog_open_notification) {

    //关闭
    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    //立即开启
    private fun onOpenClick(view: View) {
        NotificationHelper.openNotificationSettings(requireContext())
        dismissAllowingStateLoss()
    }

    // The GIF acts as a second open button and takes the same path as onOpenClick.
    private fun onGifClick(view: View) {
        NotificationHelper.openNotificationSettings(requireContext())
        dismissAllowingStateLoss()
    }

    override fun initWidgets() {
        super.initWidgets()
        // The offsets 17 and 27 are fixed character positions in the layout's tip string, so
        // rewording that string moves the colored range.
        tvTip.text = ColorSpanHelper.colorSpan(
            tvTip.text.toString(),
            ResourceUtils.getFragmentColor(this@OpenNotificationDialog, R.color.tv_color_title),
            17,
            27
        )
        // 不再提示下次开启
        AppCache.getInstance().notificationDialogTime = TimeFormatUtils.getTodayStartTime() + 24 * 60 * 60 * 1000

        // asGif decodes the mipmap as an animation, and the RESOURCE disk strategy caches the
        // decoded result.
        Glide.with(ivGif.context).asGif().load(R.mipmap.icon_notification_gif)
            .apply(RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .into(ivGif)
    }

    override fun initListeners() {
        super.initListeners()
        ivClose.setOnClickListener(::onCloseClick)
        tvOpen.setOnClickListener(::onOpenClick)
        ivGif.setOnClickListener(::onGifClick)
    }

    override fun onStart() {
        super.onStart()
        // When there is no dialog window, this returns early so the forced unwrap below is only
        // reached with a non-null dialog.
        dialog ?: return
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
