package cn.obvatra.zhongtong.module.address.model

/**
 * 地址识别实体
 */
data class AddressRecognitionEntity(
    var content:String = ""
)
