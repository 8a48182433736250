package cn.obvatra.zhongtong.module.query.model.resp

/**
 * 用户基本信息
 * @property mobile 电话号码
 * @property email 邮箱
 * @property userName 用户名
 */
data class UserBaseInfoResp(
    val mobile: String,
    val email: String,
    val userName: String
)
