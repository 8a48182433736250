/*
 * Returns false for any two strings and ignores both arguments.
 */
package cn.obvatra.zhongtong.module.address.viewmodel

private object NewestAddressListCheck : (String, String) -> Boolean {
    override fun invoke(p1: String, p2: String): Boolean {
        return false
    }
}
