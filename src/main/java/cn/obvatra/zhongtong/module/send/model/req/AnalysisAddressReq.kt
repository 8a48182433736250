/*
 * Request wrapping a single non-null address string for analysis; Serializable.
 */
package cn.obvatra.zhongtong.module.send.model.req

import java.io.Serializable

data class AnalysisAddressReq(
    val address: String
) : Serializable
