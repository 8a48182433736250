/*
 * Converts between Base64 text and bytes, and encodes as a single line with no line breaks.
 */
package com.brivitro.print.console.ext

import android.util.Base64

fun String.decodeBase64():ByteArray{
  return Base64.decode(this, Base64.DEFAULT)
}


fun ByteArray.toBase64String():String{
  return Base64.encodeToString(this, Base64.NO_WRAP)
}
