package cn.obvatra.zhongtong.module.complaint.model.req

/**
 * A shared blank request: first two fields null, all five strings empty.
 */
val emptyCreateWorkOrderReq = CreateWorkOrderReq(null, null, "", "", "", "", "")
