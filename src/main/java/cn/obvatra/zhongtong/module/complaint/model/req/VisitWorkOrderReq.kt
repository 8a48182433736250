package cn.obvatra.zhongtong.module.complaint.model.req

/**
 * <p>
 * DESCRIPTION 回访工单Req
 */
data class VisitWorkOrderReq(
        /**
         * 工单编号
         */
        val workOrderCode: String,
        /**
         * 回访结果：1客户对回复满意，2不满意
         */
        val returnVisitResult: String,

        /**
         * 回访备注，可为空
         */
        val remark: String = ""
)
