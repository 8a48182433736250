package cn.obvatra.zhongtong.module.complaint.model

data class ComplaintCreateReasonData constructor(
    val complaintType:String,
    val complaintReason:String,
    val reasonDesc:String
) {
    /**
     * Spells out all three fields, matching the generated data class form.
     */
    override fun toString(): String {
        return "ComplaintCreateReasonData(complaintType=$complaintType, complaintReason=$complaintReason, reasonDesc=$reasonDesc)"
    }
}
