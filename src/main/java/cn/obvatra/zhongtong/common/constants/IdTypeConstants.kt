/*
 * Shared constants: page size 200, cap 300, the ordered ID-document type labels, and the
 * complaint-click tracking event name.
 */
package cn.obvatra.zhongtong.common.constants

object IdTypeConstants {


    const val pageSize = 200

    const val maxCount = 300

    /**
     * 证件类型
     */
    val idCardTypes = listOf("居民身份证", "临时居民身份证", "户口薄", "中国人民解放军军人身份证", "中国人民武装警察身份证", "港澳居民来往内地通行证", "台湾居民来往大陆通行证", "外国公民护照", "中国公民护照", "港澳台居民居住证")

    // 客户投诉入口点击埋点事件
    const val complaintClickEvent = "online_service_click_from_complaint"
}
