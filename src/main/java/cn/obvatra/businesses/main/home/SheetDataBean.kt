/*
 * Wraps a nullable list of SheetCountBean entries as one serializable result.
 */
package cn.obvatra.businesses.main.home

import java.io.Serializable

data class SheetDataBean(
    var data: List<SheetCountBean>?,
) : Serializable
