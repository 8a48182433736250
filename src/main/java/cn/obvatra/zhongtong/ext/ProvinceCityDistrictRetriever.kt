/*
 * Returns one headless ProvinceCityDistrictFragment per FragmentManager under a tag and adds it
 * when none exists. commitAllowingStateLoss runs later, so fragmentMap holds the new fragment and
 * a second call made before the commit gets it instead of adding a duplicate. A cleanup message on
 * the main looper then drops the map entry.
 */
package cn.obvatra.zhongtong.ext

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.FragmentManager

internal object ProvinceCityDistrictRetriever : Handler.Callback {
    private const val MSG_CLEANUP = 1
    private val fragmentMap = mutableMapOf<FragmentManager, ProvinceCityDistrictFragment>()
    private val handler by lazy {
        Handler(Looper.getMainLooper(), this)
    }

    fun findOrAddFragment(fm: FragmentManager, tag: String): ProvinceCityDistrictFragment {
        // A fragment already attached under the tag takes precedence; the map is only checked
        // while a commit may still be pending.
        var fragment = fm.findFragmentByTag(tag) as ProvinceCityDistrictFragment?
        if (fragment == null) {
            fragment = fragmentMap[fm]
            if (fragment == null) {
                fragment = ProvinceCityDistrictFragment()
                fragmentMap[fm] = fragment
                fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
                // Keeps the fragment findable until the pending transaction has run
                handler.obtainMessage(MSG_CLEANUP, fm).sendToTarget()
            }
        }
        return fragment
    }


    /**
     * Any message code other than MSG_CLEANUP is reported as unhandled.
     */
    override fun handleMessage(msg: Message): Boolean {
        var handled = true
        if (MSG_CLEANUP == msg.what) {
            val fm = msg.obj as FragmentManager
            fragmentMap.remove(fm)
            // Also drops any other queued cleanup messages for the same manager; cleanup messages
            // for other managers stay queued.
            handler.removeMessages(MSG_CLEANUP, fm)
        } else {
            handled = false
        }
        return handled
    }
}
