/*
 * A debug screen that opens a React Native page through LegoReactRouter. The button builds a URL
 * from a fixed debug address, the URL-encoded text of the first field, and the raw text of the
 * parameter field appended after it. Both open callbacks are empty, so success and error leave no
 * visible trace on this screen.
 */
package cn.obvatra.zhongtong.module.user

import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.obvatra.zhongtong.R

import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.framework.zrn.bean.OpenOption
import com.brivitro.framework.zrn.LegoReactRouter

class DebugActivity : BaseActivity(R.layout.activity_debug) {


    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = "RN调试页"

    }

    override fun setListener() {
        super.setListener()
        findViewById<Button>(R.id.btn_rn).setOnClickListener {
            // For example, entering "a/b" and "&x=1" ends the URL with "url=a%2Fb&x=1". The
            // parameter text is not encoded, so it must already be query-ready.
            val url = "https://rn-debug.example/rn/index.htm?url=" +
                Uri.encode(findViewById<EditText>(R.id.et_rn).text.toString()) +
                findViewById<EditText>(R.id.et_parameter).text
            // The open option is built without an immersive status bar and with a white title bar.
            val openOption = OpenOption.builder()
                .setImmersiveStatusBar(false)
                .setTitleBarBackgroundColor(ContextCompat.getColor(this, R.color.white)).build()
            LegoReactRouter.getInstance().openWithOption(url, openOption, object : LegoReactRouter.OpenCallback {
                override fun onSuccess() {
                }

                override fun onError(code: Int, msg: String) {
                }
            })
        }
    }

}
