/*
 * Console setup values: openUpload is required, and the three strings may be null.
 */
package com.brivitro.print.console.model.resp

import androidx.annotation.Keep

@Keep
data class ConsoleInitResp( val openUpload:Boolean ,val fontAddress:String?, val boldFontAddress:String?,val beatRule:String?)
