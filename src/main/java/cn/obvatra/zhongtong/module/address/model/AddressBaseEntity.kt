/*
 * Describes one row of an address-editing form as a data class: a key identifying the row, display
 * settings such as hint, icon, subtitle and right-side text, checkbox state, input type, input
 * filters, and the mutable content text.
 */
package cn.obvatra.zhongtong.module.address.model

import android.text.InputFilter
import android.text.InputType
import java.io.Serializable

/**
 *  编辑地址基础类
 */
data class AddressBaseEntity(
    val key: String,
    val hint: String = "",
    val iconId: Int = 0,
    val editable: Boolean = false,
    var subtitle: String = "",
    var showSubtitle: Boolean = false,
    val subtitleTips: MutableList<String> = mutableListOf<String>(),
    val inputType: Int = InputType.TYPE_CLASS_TEXT,
    var textRight: String = "",
    var hideCheckedBox: Boolean = true,
    var isChecked: Boolean = false,
    var isCheckBoxClickable: Boolean = true,
    var isDescClickable: Boolean = true,
    var hideContent: Boolean = false,
    var content: String = "",
    val filter: List<InputFilter> = emptyList()
) : Serializable {
    /**
     * Known values for key, one per form row.
     */
    companion object {
        const val NAME = "name"
        const val PHONE = "phone"
        const val AREA = "area"
        const val ADDRESS = "address"
        const val SAVE = "save"
    }
}
