package cn.obvatra.zhongtong.common.model

/**
 * @desc: 春节业务区域信息
 */
data class SpringFestivalBusinessAreaInfo(
    /**
     * 寄件人地址信息
     */
    val sender: AddressEntity,
    /**
     * 收件人地址信息
     */
    val receiver: AddressEntity,
    /**
     * 承诺服务类型
     */
    var promiseType: Int
)
