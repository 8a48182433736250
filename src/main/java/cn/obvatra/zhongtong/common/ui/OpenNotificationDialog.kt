/*
 * Asks the user to turn on notifications. initView highlights part of the tip text, stores the
 * time when the prompt may next appear and loads an animated image. setListener wires the close
 * icon, the open button and the image. The button and the image both open the system notification
 * settings and then dismiss the dialog, while the close icon only dismisses it. The stored
 * next-tip time is updated whenever the view is set up, even if the user closes the dialog at
 * once.
 */
package cn.obvatra.zhongtong.common.ui

import android.widget.ImageView
import android.widget.TextView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.core.util.NotificationSettingsOpener
import cn.obvatra.zhongtong.core.util.TimeUtils
import cn.obvatra.zhongtong.module.util.text.SpanHighlighter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.brivitro.base.ext.getColorForm
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.utils.common.SpUtill

class OpenNotificationDialog : BaseDialogFragment(R.layout.dialog_open_notification) {

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.tvTip).apply {
            // Highlights the fixed range 17 to 27 of the layout's tip text in the title color, so
            // changing that string can shift which words are highlighted.
            text = SpanHighlighter.highlight(
                this.text.toString(),
                this@OpenNotificationDialog.getColorForm(R.color.tv_color_title),
                17,
                27
            )
        }
        // Stores a timestamp one day ahead
        SpUtill.getInstance().setNextNotificationTipTime(TimeUtils.currentTime() + 86400000)
        requireView().findViewById<ImageView>(R.id.ivGif).apply {
            Glide.with(this.context)
                .x()
                .load(R.mipmap.icon_notification_gif)
                .apply(RequestOptions().m().diskCacheStrategy(DiskCacheStrategy.d))
                .into(this)
        }
    }

    override fun setListener() {
        super.setListener()
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            NotificationSettingsOpener.openNotificationSettings(requireContext())
            dismissAllowingStateLoss()
        }
        requireView().findViewById<ImageView>(R.id.ivGif).setOnClickListener {
            NotificationSettingsOpener.openNotificationSettings(requireContext())
            dismissAllowingStateLoss()
        }
    }

}
