/*
 * Holds a name and an icon resource id, and the icon id defaults to 0.
 */
package cn.obvatra.zhongtong.common.ui.adapter

import androidx.annotation.Keep

@Keep
data class SearchTimeEntity(var name: String, var iconId: Int = 0)
