/*
 * Builds the ordered rows of an address entry form as a list of untyped entities. The private base
 * builder supplies the name, phone, area and address rows, plus a save row chosen by the address
 * type. The public entry point appends an AddressRecognitionEntity after them, so the recognition
 * entity is always the last element.
 */
package cn.obvatra.zhongtong.module.address.repository

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.other.RegexInputFilter
import cn.obvatra.zhongtong.module.address.model.AddressBaseEntity
import cn.obvatra.zhongtong.module.address.model.AddressRecognitionEntity

/**
 * 地址表单工厂
 */
object AddressFormFactory {
    /**
     * List order is the form's row order: name, phone, area, address, then at most one save row.
     * Each row's subtitleTips list puts the empty-value message first, then a format message where
     * the row has one.
     */
    private fun createBaseFields(type: Int): MutableList<Any> {
        return mutableListOf<Any>().apply {
            add(
                AddressBaseEntity(
                    key = "name",
                    hint = "姓名",
                    iconId = R.mipmap.icon_address_book2,
                    editable = true,
                    subtitleTips = mutableListOf("*姓名不能为空"),
                    filter = listOf(RegexInputFilter("[ |一-龥|a-zA-Z0-9]+", 14))
                )
            )
            add(
                AddressBaseEntity(
                    key = "phone",
                    hint = "手机或固话",
                    editable = true,
                    inputType = 8194,
                    subtitleTips = mutableListOf("*联系电话不能为空", "*联系电话格式不正确"),
                    filter = listOf(RegexInputFilter("[0-9]+"))
                )
            )
            // Unlike the name, phone and address rows, the area row sets neither an editable flag
            // nor an input filter.
            add(
                AddressBaseEntity(
                    key = "area",
                    hint = "请选择省-市-区",
                    iconId = R.mipmap.icon_address_location,
                    subtitleTips = mutableListOf("*省市区不能为空", "*请选择正确省市区信息"),
                    inputType = 0,
                )
            )
            add(
                AddressBaseEntity(
                    key = "address",
                    hint = "输入街道、门牌号等信息",
                    editable = true,
                    subtitleTips = mutableListOf("*详细地址不能为空", "*详细地址至少输入4个汉字"),
                    filter = listOf(RegexInputFilter("[ |一-龥|a-zA-Z0-9_#()（）-]+", 64))
                )
            )
            // Picks the footer row: types 2, 4, 6 and 7 get a "save to address book" row,
            // types 1, 3 and 5 get a "set as default" row, and any other type
            // gets no save row.
            when (type) {
                2, 4, 6, 7 -> {
                    add(
                        AddressBaseEntity(
                            key = "save",
                            textRight = "清空",
                            hideCheckedBox = false,
                            hint = "保存到收件地址簿"
                        )
                    )
                }
                1, 3, 5 -> {
                    add(
                        AddressBaseEntity(
                            key = "save",
                            textRight = "清空",
                            hideCheckedBox = false,
                            hint = "设为默认地址"
                        )
                    )
                }
            }
        }
    }

    /**
     * 不同场景下创建不同的To地址栏
     */
    fun createFormItems(addressType: Int): MutableList<Any> {
        // Example: createFormItems(2) gives name, phone, area, address, the "save to address book"
        // row and then the recognition entity, six items. createFormItems(0) matches no save
        // branch and gives five.
        return mutableListOf<Any>().apply {
            addAll(createBaseFields(addressType))
            add(AddressRecognitionEntity())
        }
    }
}
