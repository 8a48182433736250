package cn.obvatra.zhongtong.module.address.model

import cn.obvatra.zhongtong.app.isMobileNumber
import java.io.Serializable

/**
 * 地址信息
 */

data class AddressEntity(
    var name: String = "",// 姓名
    var phone: String = "",// 电话
    var selected: AddressPCD? = null,// 选择的地区
    var address: String = "",// 详细地址
    var isDefault: Boolean = false
) : Serializable {

    /**
     * Valid only when all four fields are filled, the phone passes isMobileNumber, and the detail
     * address has a length of at least 4.
     */
    fun check() = isNotBlank() && phone.isMobileNumber() && address.length >= 4

    /**
     * Leaves isDefault untouched.
     */
    internal fun clear() {
        name = ""
        phone = ""
        selected = null
        address = ""
    }

    /**
     * Not the negation of isNotBlank: a partly filled address is neither blank nor not blank.
     */
    fun isBlank() =
        (name.isBlank() && phone.isBlank() && selected == null && address.isBlank())

    fun isNotBlank() = (name.isNotBlank() && phone.isNotBlank()
            && selected != null && address.isNotBlank())

}
