/*
 * Contact record; show defaults to false only when name and phone are both null or blank.
 */
package cn.obvatra.zhongtong.module.query.model

data class PostmanEntity(
    var type: Int,
    var name: String? = null,
    var phone: String? = null,
    var canEvaluation: Boolean = false,
    var score: Double? = null,
    var id: String? = null,
    var show:Boolean = !(name.isNullOrBlank() && phone.isNullOrBlank())
)
