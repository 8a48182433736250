/*
 * Sets RESULT_OK with the info under the "address" extra, then finishes, so the caller receives it
 * as its result.
 */
package cn.obvatra.zhongtong.module.address.ui.activity

import android.app.Activity
import android.content.Intent

import cn.obvatra.zhongtong.module.address.model.AddressInfo

import com.brivitro.base.ext.putAllExtras
import com.brivitro.base.ui.activity.BaseActivity

/**
 * activity extension
 */

fun BaseActivity.setResultAndFinish(info: AddressInfo?) {
    setResult(Activity.RESULT_OK, Intent().putAllExtras("address" to info))
    finish()
}
