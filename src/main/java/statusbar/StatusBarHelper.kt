/*
 * The vararg is spread straight into ImmersionBar.setTitleBar along with the activity.
 */
package statusbar

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * 状态栏适配
 */
object StatusBarHelper {

    /**
     * Moves the views below the status bar.
     */
    fun fitViews(activity: Activity, vararg views: View) {
        ImmersionBar.setTitleBar(activity, *views)
    }
}
