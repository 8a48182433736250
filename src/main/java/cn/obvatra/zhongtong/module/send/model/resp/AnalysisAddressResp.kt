/*
 * Holds the result of an address analysis as a list of Item entries.
 */
package cn.obvatra.zhongtong.module.send.model.resp

data class AnalysisAddressResp(
    val items: List<Item>
)
