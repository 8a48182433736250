/*
 * Screen without a layout that asks LocationHelper for one fix and closes itself, returning the
 * fix as its result.
 */
package cn.obvatra.zhongtong.common.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.ext.LocationHelper

/**
 * 选择位置：取当前定位，以 "select_location" 返回给调用方
 */
class SelectLocationActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocationHelper.instance.requestLocation { location ->
            // A fix that failed still goes back (its isSuccess is false); no fix at all cancels.
            if (location != null) {
                setResult(Activity.RESULT_OK, Intent().putExtra("select_location", location))
            }
            // Runs for every callback, so the screen always closes after the one answer.
            finish()
        }
    }
}
