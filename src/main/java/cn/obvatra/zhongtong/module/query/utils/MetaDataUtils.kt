/*
 * Looks up a string from this app's manifest meta-data through the package manager.
 */
package cn.obvatra.zhongtong.module.query.utils

import android.content.Context
import android.content.pm.PackageManager

object MetaDataUtils {


    /**
     * 读取应用 meta-data 中指定 key 的值
     */
    @JvmStatic
    fun getMetaData(ctx: Context, key: String): String? {
        try {
            val appInfo = ctx.packageManager
                    .getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            val metaData = appInfo.metaData
            if (metaData != null) {
                return metaData.getString(key)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Reached when the package lookup fails or there is no meta-data bundle; a bundle that
        // exists but lacks the key returns null instead.
        return ""
    }
}
