/*
 * Shows the about screen with a title and a version line built from a string resource followed by
 * the app's version name. Tapping the update text asks for external storage read and write
 * permissions first. The update check starts only if they are granted, and a denial does nothing.
 */
package cn.obvatra.zhongtong.module.user

import android.Manifest
import android.widget.TextView

import cn.obvatra.zhongtong.R
import com.brivitro.framework.tools.AppUtils
import cn.obvatra.zhongtong.common.utils.UpdateSdkUtil

import com.tbruyelle.rxpermissions2.RxPermissions
import com.brivitro.base.ext.getResString
import com.brivitro.base.ui.activity.BaseActivity

/**
 * 关于页面
 */
class AboutZtoActivity : BaseActivity(R.layout.activity_about_zto) {

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = getResString(R.string.about_zto)
        findViewById<TextView>(R.id.tvVersion).text = getResString(R.string.about_zto_version) + AppUtils.getVersionName()

        findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
            // RxPermissions emits one combined Boolean for the whole request, which is true only
            // when every listed permission is granted.
            RxPermissions(this).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { onPermissionResult(it) }
        }

    }

    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            UpdateSdkUtil.checkVersion(this, true)
        }
    }

}
