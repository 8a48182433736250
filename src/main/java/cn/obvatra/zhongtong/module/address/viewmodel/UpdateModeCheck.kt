/*
 * Returns true unless the view model's mode is 5 or 6. Both strings are ignored.
 */
package cn.obvatra.zhongtong.module.address.viewmodel

private class UpdateModeCheck(private val model: AddAndEditAddressViewModel) : (String, String) -> Boolean {
    override fun invoke(p1: String, p2: String): Boolean {
        return model.mode != 5 && model.mode != 6
    }
}
