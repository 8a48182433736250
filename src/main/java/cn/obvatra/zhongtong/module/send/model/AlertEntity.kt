package cn.obvatra.zhongtong.module.send.model

import java.io.Serializable

/**
 * 弹窗提示信息模型
 */
data class AlertEntity(var title: String = "", var content: String = "", var submitTv: String = "") : Serializable
