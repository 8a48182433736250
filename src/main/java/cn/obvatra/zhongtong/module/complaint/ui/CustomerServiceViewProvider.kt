/*
 * Adds a floating 44dp customer-service icon to the bottom-right corner of an inflated layout. The
 * icon is a MoveView. It is registered in MoveViewConfig.attachedViews, and its margins come from
 * that object's dp constants. A click is first offered to the optional ViewClickListener. If the
 * listener does not consume it, the click opens a web page for the customer-service URL.
 * ConstraintLayout and FrameLayout roots receive the icon directly, and any other root is wrapped
 * in a new FrameLayout.
 */
package cn.obvatra.zhongtong.module.complaint.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import com.brivitro.viewprovider.ViewClickListener
import com.brivitro.viewprovider.ViewProvider
import org.jetbrains.anko.dip
import service.CustomerServiceUrls

class CustomerServiceViewProvider : ViewProvider {
    override fun createView(
        any: Any,
        inflater: LayoutInflater,
        group: ViewGroup?,
        listener: ViewClickListener?,
        vararg layoutIds: Int
    ): View? {
        // Only the first layout id is used, and an empty layoutIds array throws here. Because
        // attachToRoot is false, group only supplies layout params.
        val contentView = inflater.inflate(layoutIds[0], group, false)

        val imageView = MoveView(inflater.context)
        with(imageView) {
            setBackgroundResource(R.mipmap.icon_online_service)
            setOnClickListener {
                // A listener that returns true has handled the click, so the web page is not
                // opened.
                if (listener != null && listener.onClickFromViewProvider(it)) {
                    return@setOnClickListener
                }
                // The activity is found by unwrapping the inflater's context and may be null. The
                // page title is the customer text resource.
                CommonWebActivity.launch(
                    findActivity(inflater.context), inflater.context.getString(R.string.tv_customer_text),
                    CustomerServiceUrls.buildUrl()
                )
            }
        }

        // 在线客服服务图标尺寸
        val imageWidth = imageView.dip(44)
        val imageHeight = imageView.dip(44)

        // 添加到浮窗移动配置
        MoveViewConfig.attachedViews[imageView] = Unit
        // Margins are dp values converted to pixels. For example, at density 2, rightMargin 6
        // becomes 12px and bottomMargin 90 becomes 180px.
        return when (contentView) {
            is ConstraintLayout -> {
                val layoutParams = ConstraintLayout.LayoutParams(imageWidth, imageHeight)
                // Constraining to the parent's right and bottom edges pins the icon to that
                // corner, as the FrameLayout gravity does below.
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightMargin = imageView.dip(MoveViewConfig.rightMargin)
                layoutParams.bottomMargin = imageView.dip(MoveViewConfig.bottomMargin)
                contentView.addView(imageView, layoutParams)
                contentView
            }
            is FrameLayout -> {
                val layoutParams =
                    FrameLayout.LayoutParams(imageWidth, imageHeight, Gravity.BOTTOM or Gravity.RIGHT)
                layoutParams.rightMargin = imageView.dip(MoveViewConfig.rightMargin)
                layoutParams.bottomMargin = imageView.dip(MoveViewConfig.bottomMargin)
                contentView.addView(imageView, layoutParams)
                contentView
            }
            else -> {
                // Any other root cannot be handed arbitrary overlay params, so it is wrapped. The
                // caller receives this wrapper instead of contentView.
                val parentLayout = FrameLayout(inflater.context)
                parentLayout.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The content is added before the icon so that the FrameLayout draws the icon on
                // top of it.
                parentLayout.addView(contentView)
                val layoutParams =
                    FrameLayout.LayoutParams(imageWidth, imageHeight, Gravity.BOTTOM or Gravity.RIGHT)
                layoutParams.rightMargin = imageView.dip(MoveViewConfig.rightMargin)
                layoutParams.bottomMargin = imageView.dip(MoveViewConfig.bottomMargin)
                parentLayout.addView(imageView, layoutParams)
                parentLayout
            }
        }
    }

    /**
     * 查找环境中活动的activity
     * @param context The root context
     */
    private fun findActivity(context: Context): Activity? {
        // The Activity check must come first because an Activity is itself a ContextWrapper. The
        // search recurses through baseContext and returns null when the chain ends without an
        // Activity.
        return when (context) {
            is Activity -> {
                context
            }
            is ContextWrapper -> {
                findActivity(context.baseContext)
            }
            else -> {
                null
            }
        }
    }
}
