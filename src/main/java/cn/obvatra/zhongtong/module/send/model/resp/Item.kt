/*
 * One contact address: name, phone, street, plus province, city and district names, each with a
 * numeric id.
 */
package cn.obvatra.zhongtong.module.send.model.resp

data class Item(
    val address: String,
    val city: String,
    val cityId: Int,
    val district: String,
    val districtId: Int,
    val name: String,
    val phone: String,
    val province: String,
    val provinceId: Int,
    val remark: Any
)
