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
     * Rows are added in display order name, phone, area, address, then the optional save row; the
     * form shows them in this order.
     */
    private fun createBaseFields(type: Int): MutableList<Any> {
        return mutableListOf<Any>().apply {
            add(
                AddressBaseEntity(
                    type = "name",
                    title = "姓名",
                    icon = R.mipmap.icon_address_book2,
                    showIcon = true,
                    errorTexts = listOf("*姓名不能为空"),
                    filters = listOf(RegexInputFilter("[ |一-龥|a-zA-Z0-9]+", 14))
                )
            )
            // The digits-only filter with no length argument leaves the phone length to the
            // filter's own default.
            add(
                AddressBaseEntity(
                    type = "phone",
                    title = "手机或固话",
                    showIcon = true,
                    contentType = 8194,
                    errorTexts = listOf("*联系电话不能为空", "*联系电话格式不正确"),
                    filters = listOf(RegexInputFilter("[0-9]+"))
                )
            )
            // contentType 0 marks the area row as one that is picked, not typed, so it has no
            // filter.
            add(
                AddressBaseEntity(
                    type = "area",
                    title = "请选择省-市-区",
                    icon = R.mipmap.icon_address_location,
                    errorTexts = listOf("*省市区不能为空", "*请选择正确省市区信息"),
                    contentType = 0,
                )
            )
            add(
                AddressBaseEntity(
                    type = "address",
                    title = "输入街道、门牌号等信息",
                    showIcon = true,
                    errorTexts = listOf("*详细地址不能为空", "*详细地址至少输入4个汉字"),
                    filters = listOf(RegexInputFilter("[ |一-龥|a-zA-Z0-9_#()（）-]+", 64))
                )
            )
            // Picks the footer row: types 2, 4, 6 and 7 get a "save to address book" row with
            // cancelDefault set, types 1, 3 and 5 get a "set as default" row, and any other type
            // gets no save row.
            when (type) {
                2, 4, 6, 7 -> {
                    add(
                        AddressBaseEntity(
                            type = "save",
                            rightTitle = "清空",
                            showLine = false,
                            cancelDefault = true,
                            tip = "保存到收件地址簿"
                        )
                    )
                }
                1, 3, 5 -> {
                    add(
                        AddressBaseEntity(
                            type = "save",
                            rightTitle = "清空",
                            showLine = false,
                            tip = "设为默认地址"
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
        return mutableListOf<Any>().apply {
            // The recognition row is always appended last, after any save row.
            addAll(createBaseFields(addressType))
            add(AddressRecognitionEntity())
        }
    }
}
