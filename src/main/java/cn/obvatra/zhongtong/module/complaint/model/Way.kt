/*
 * Groups complaint categories under one bill status code and name.
 */
package cn.obvatra.zhongtong.module.complaint.model

data class Way(
    val billStatusCode: Int,
    val billStatusName: String,
    val categoryList: List<Category>
)
