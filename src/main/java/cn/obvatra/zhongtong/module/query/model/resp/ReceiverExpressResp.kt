/*
 * Holds one waybill's tracking record; status, description and progress fields are vars, so they
 * can be reassigned after construction.
 */
package cn.obvatra.zhongtong.module.query.model.resp

import cn.obvatra.zhongtong.module.query.model.FunEntity
import java.io.Serializable

/**
 * Java serialization of this object succeeds only if each FunEntity in funEntity is serializable
 * too.
 */
data class ReceiverExpressResp(
    val waybillCode:String,//运单编号
    var billStatus:Int,
    val senderName:String?,
    val senderMobile:String?,
    val senderPhone:String?,
    val senderCity:String?,//寄件人所在城市
    val receiveName:String?,//收件人名称
    val receiveCity:String?,//收件人所在城市
    val describe:String?,//收件状态描述
    var prescriptionStatus:Int,//签收状态
    val updateDate:Long?,//时间戳
    var waybillDes:String,//运单状态信息
    var maxProcess:Int,//总进度节点
    var curProcess:Int,//当前进度节点
    var funEntity:List<FunEntity>//运单扩展跟踪信息
):Serializable
