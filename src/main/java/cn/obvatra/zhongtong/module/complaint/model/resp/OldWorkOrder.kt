package cn.obvatra.zhongtong.module.complaint.model.resp

/**
 * <p>
 * DESCRIPTION 旧工单
 */
data class OldWorkOrder(
    val strreply: String,
    val createRemark: String,
    val complainTypeId: String,
    val mstateValue: Int,
    val identity: String,
    val mobile: String,
    val name: String,
    val billCode: String,
    val complainTypeName: String,
    val mstate: String,
    val createDate: Long
)
