/*
 * Represents one express order as a row in a batch-print list, with printed, printable,
 * selectable, selected and expanded flags.
 */
package cn.obvatra.zhongtong.module.printe.model

import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp

data class BatchPrintingData(
    val printed: Boolean = false,
    private val _canPrint: Boolean = false,
    private var _canSelect: Boolean = true,
    var selected: Boolean = false,
    var open: Boolean = false,
    val type: PrintType,
    val canNotPrintMessage: String = "",
    val data: SendExpressResp
) {
    /**
     * An already-printed row is never printable, whatever `_canPrint` holds.
     */
    val canPrint: Boolean
        get() = !printed && _canPrint

    var canSelect: Boolean
        get() = _canSelect
        set(value) {
            // Unprintable rows ignore the assigned value: they become unselectable and are
            // deselected.
            if(!canPrint) {
                _canSelect = false
                selected = false
            }else {
                if (!value) {
                    selected = false
                }
                _canSelect = value
            }
        }
}
