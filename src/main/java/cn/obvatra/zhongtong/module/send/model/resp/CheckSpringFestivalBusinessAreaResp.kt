/*
 * Wraps a nullable list of promise-type area entries, and is Java-serializable.
 */
package cn.obvatra.zhongtong.module.send.model.resp

import java.io.Serializable

data class CheckSpringFestivalBusinessAreaResp(
    var items: List<CheckSpringFestivalBusinessAreaInfo>?
) : Serializable
