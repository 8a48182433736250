/*
 * Opens a ZRN page by URL through LegoReactRouter with a white title bar; the Fragment version
 * forwards to the Activity version.
 */
package cn.obvatra.businesses.main.rn

import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brivitro.framework.zrn.LegoReactRouter
import com.brivitro.framework.zrn.bean.OpenOption
import cn.obvatra.zhongtong.R

/**
 * ZRN 页面打开工具
 */
fun Fragment.openInFragment(url: String, hideNav: Boolean = false) {
    // Does nothing while the fragment has no activity.
    activity?.let { it.openInActivity(url, hideNav) }
}

fun Activity.openInActivity(url: String, hideNav: Boolean = false) {
    // hideNav only turns on the immersive status bar flag here.
    val option = OpenOption.builder()
        .setImmersiveStatusBar(hideNav)
        .setTitleBarBackgroundColor(ContextCompat.getColor(this, R.color.white))
        .build()
    LegoReactRouter.getInstance().openWithOption(url, option, object : LegoReactRouter.OpenCallback {
        override fun onSuccess() {
        }

        override fun onError(code: Int, msg: String) {
        }
    })
}
