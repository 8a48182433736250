package cn.obvatra.zhongtong.module.query.model.resp

import cn.obvatra.zhongtong.module.query.model.FunEntity
import java.io.Serializable

/**
 * Implements Serializable so the whole response can be put into an Intent or Bundle; every nested
 * type it holds (TradeBase, VasResult, FunEntity) must also be Serializable or writing it fails at
 * runtime. The var fields orderType, status, billStatus, waybillDes, maxProcess, curProcess and
 * funEntity can be changed after parsing. Defaults of "" only apply when the constructor is called
 * from Kotlin without that argument.
 */
data class SendExpressResp(
    val orderCode: String,//订单ID
    var orderType: Int,//订单类型
    var status: String,//订单状态
    var billStatus: Int,//揽件结果
    val waybillCode: String = "",//运单号
    val createdTime: Long,//创建日期
    val collectSum: Double?,//代收金额
    val printStatus: String = "",//打印状态
    val freight: Double,//运费
    val senderName: String = "",//寄件人姓名
    val senderMobile: String,//寄件人手机
    val senderPhone: String,//寄件人电话
    val senderProvince: String,//寄件人省
    val senderCity: String = "",//寄件人市
    val senderCounty: String = "",//寄件人县（区）
    val senderAddress: String = "",//寄件人详细地址
    val receiverName: String = "",//收件人姓名
    val receiverMobile: String = "",//收件人手机
    val receiverProvince: String = "",//收件人省
    val receiverCity: String = "",//收件人市
    val receiverCounty: String = "",//收件人县
    val receiverAddress: String = "",//收件人详细地址
    val category: String = "",//物品类型
    val weight: Double,//重量
    val describe: String = "",//描述
    val memo: String = "",//备注
    val prescriptionStatus: Int,
    val assignSite: String = "",//网点
    val assignEmpCode: String = "",//编号
    val assignEmp: String = "",//揽件员
    val assignEmpMobile: String = "",//揽件员电话
    val tradeBases: List<TradeBase>?,
    val partnerId: String? = "",
    val hasParacel: Boolean,//收寄员是否称重
    val verifyCode: String = "",//收件人提货码
    val startDate: Long?,//预约开始时间
    val endDate: Long?,//预约结束时间
    val qrCode: String = "",
    val qrCodeImg: String = "",//二维码图片地址
    var waybillDes: String,//运单描述
    var maxProcess: Int,//申请换件次数
    var curProcess: Int,//当前换件次数
    val vasResults: List<OrderDetailsResp.VasResult>?,//加价服务
    var funEntity: MutableList<FunEntity>
) : Serializable
