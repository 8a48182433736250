package com.brivitro.base.ext

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.brivitro.base.common.BaseApplication

fun Any.getResString(resId:Int):String{
    // The receiver is ignored; the string always comes from the application context.
    return BaseApplication.context.getString(resId)
}

/**
 * 打开应用详情页面
 */
fun Context.openAppSettings(){
    val intent = Intent()
    // NEW_TASK lets this start from a non-Activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    intent.data = Uri.parse("package:"+packageName)
    startActivity(intent)

}
