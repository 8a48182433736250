/*
 * Carries an address-analysis response: the raw address text plus parsed items. Each item becomes
 * an AddressInfo with name, phone, address and the region names and ids; the item's remark is not
 * carried over.
 */
package cn.obvatra.zhongtong.module.address.model.resp

import androidx.annotation.Keep

import cn.obvatra.zhongtong.module.address.model.AddressInfo

/**
 * 解析地址响应entity
 */
@Keep
data class AddressAnalysisResp(
    val address: String,
    val items: List<Item>,
) {
    /**
     * Builds a new mutable list with one AddressInfo per item, in item order. An empty items list
     * gives an empty list.
     */
    fun toAddressInfoList(): MutableList<AddressInfo> {
        return mutableListOf<AddressInfo>().apply {
            items.forEach { item ->
                add(
                    AddressInfo(
                        contactName = item.name,
                        phoneNumber = item.phone,
                        address = item.address,
                        province = item.province,
                        city = item.city,
                        district = item.district,
                        provinceId = item.provinceId,
                        cityId = item.cityId,
                        districtId = item.districtId
                    )
                )
            }
        }
    }

    @Keep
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
        val remark: String?,
    )
}
