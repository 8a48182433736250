package com.brivitro.base.ext

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.brivitro.base.common.BaseApplication

fun Any.getResString(resId:Int):String{
    // The receiver is ignored; the string always comes from the application context.
    return BaseApplication.context.getString(resId)
}

fun Any.getString(resId: Int): String = getResString(resId)

fun getString(resId: Int): String = BaseApplication.context.getString(resId)

/**
 * The receiver is ignored, as in getResString; the colour comes from the application context.
 */
fun Any.color(resId: Int): Int = ContextCompat.getColor(BaseApplication.context, resId)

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

/**
 * getString in the form the callers call it: StringUtil.getString(any, resId).
 */
object StringUtil {
    @JvmStatic
    fun getString(any: Any, resId: Int): String = any.getResString(resId)
}
