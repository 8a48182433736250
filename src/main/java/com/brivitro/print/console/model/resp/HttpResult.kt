/*
 * Generic wrapper of status fields and a message around a typed result.
 */
package com.brivitro.print.console.model.resp

import androidx.annotation.Keep

@Keep
data class HttpResult<R>( val status:Boolean , val statusCode:String , val message:String , val success:Boolean , val result:R)
