/*
 * Wraps the inflated content in a frame that fills its parent and pins a 25dp close icon 10dp from
 * the top-right corner. Tapping the icon dismisses its owner only when that owner is a
 * DialogFragment, and does nothing for any other owner.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.setClickListener
import com.brivitro.viewprovider.ViewClickListener
import com.brivitro.viewprovider.ViewProvider
import org.jetbrains.anko.dip

class CloseCommonViewProvider : ViewProvider {
    override fun createView(any: Any, inflater: LayoutInflater, group: ViewGroup?, clickListener: ViewClickListener?, vararg layoutIds: Int): View? {
        // Only the first layout id is used, and an empty layoutIds throws. attachToRoot is false
        // because the frame below adds the view itself.
        val view = inflater.inflate(layoutIds[0], group, false)

        val closeView = ImageView(inflater.context).apply {
            setImageResource(R.mipmap.icon_more_service_close)
            setPadding(context.dip(5), context.dip(5), context.dip(5), context.dip(5))
            setClickListener {
                if (any is DialogFragment) {
                    any.dismissAllowingStateLoss()
                }
            }
        }

        val width = closeView.context.dip(25)
        val height = closeView.context.dip(25)

        val layout = FrameLayout(inflater.context).apply {
            // -1 is MATCH_PARENT for both width and height.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            addView(view)
        }

        val lp = FrameLayout.LayoutParams(width, height, Gravity.RIGHT or Gravity.TOP).apply {
            rightMargin = closeView.context.dip(10)
            topMargin = closeView.context.dip(10)
        }

        // The icon is added after the content, so it is drawn on top of it.
        layout.addView(closeView, lp)

        return layout
    }
}
