package cn.obvatra.zhongtong.module.query.model.resp

import java.io.Serializable

/**
 * 交易统一返回实体
 *
 * @property billCode 运单号
 * @property feeCreateDate 收款时间
 * @property feeCreateUser 收款人
 * @property feeTypeCode 费用类型编码
 * @property feeTypeName 费用类型描述
 * @property payDate 支付时间
 * @property payFee 支付费用
 * @property payUser 支付用户
 * @property tradeItemCode 交易流水号
 * @property tradeStatusCode 交易状态编码
 * @property tradeStatusName 交易状态描述
 * @property optType 操作类型
 */
data class TradeBase(
    val billCode: String?,
    val feeCreateDate: String?,
    val feeCreateUser: String?,
    val feeTypeCode: String?,
    val feeTypeName: String?,
    val payDate: String?,
    val payFee: Double,
    val payUser: String?,
    val tradeItemCode: String?,
    val tradeStatusCode: Int?,
    val tradeStatusName: String?,
    val optType: Int?
) : Serializable
