/*
 * Masks a phone number for display, keeping the first three digits and everything after the next
 * four.
 */
package cn.obvatra.zhongtong.common.utils

/**
 * @description 手机号码加密
 */
object PhoneMasker {
    /**
     * @description 手机号码加密
     */
    @JvmStatic
    fun maskPhoneNumber(phone: String?): String {
        return when {
            // Null or empty input gives "--", and strings under seven characters give "**".
            phone.isNullOrEmpty() -> {
                "--"
            }
            phone.length >= 7 -> {
                // For example, 13812345678 becomes 138****5678; input with no run of seven digits
                // comes back unchanged.
                phone.replace(Regex("(\\d{3})\\d{4}(\\d*)"), "\$1****\$2")
            }
            else -> "**"
        }
    }
}
