/*
 * Groups seven nullable string values, all defaulting to null, so any subset can be passed by
 * name. Serializable lets an instance go through Java serialization.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BIndexShow(var siteNumber:String? = null,
                      var transferCenter:String? = null,
                      var trunkRoute:String? = null,
                      var shopNumber:String? = null,
                      var countyCoverage:String? = null,
                      var trunkCarNum:String? = null,
                      var townshipCoverage:String? = null):Serializable
