/*
 * Holds a bill code and sender and receiver values as nullable strings that default to null, and
 * is Serializable.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BOrderBillReq(var billCode:String? = null,
                         var sender:String? = null,
                         var senderCity:String? = null,
                         var receiver:String? = null,
                         var receiverCity:String? = null):Serializable
