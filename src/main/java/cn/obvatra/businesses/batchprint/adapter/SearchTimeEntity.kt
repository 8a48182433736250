/*
 * Holds a search-time option's display name and an icon id, defaulting to zero.
 */
package cn.obvatra.businesses.batchprint.adapter

import androidx.annotation.Keep

@Keep
data class SearchTimeEntity(
    var name: String,
    var iconId: Int = 0
)
