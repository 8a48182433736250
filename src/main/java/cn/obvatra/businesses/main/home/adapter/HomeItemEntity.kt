/*
 * Holds one home grid entry: a display name and a drawable resource id that defaults to 0.
 */
package cn.obvatra.businesses.main.home.adapter

import androidx.annotation.Keep

@Keep
data class HomeItemEntity(
    var name: String,
    var iconId: Int = 0,
)
