/*
 * A CommonDialog that is marked to build its view through CloseCommonViewProvider.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import app.annotation.InheritedClassMarker

@InheritedClassMarker(CloseCommonViewProvider::class)
class CloseCommonDialog : CommonDialog() {
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
