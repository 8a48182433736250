/*
 * Shared settings for the movable service icon: placement margins in dp, drag offsets, and a
 * weak-keyed set of attached icons.
 */
package cn.obvatra.zhongtong.module.complaint.ui

import android.view.View
import java.util.WeakHashMap

object MoveViewConfig {
    /**
     * 添加客服图标到contentView上需要的参数
     */
    const val rightMargin = 6
    const val bottomMargin = 90

    /**
     * 移动视图的相关参数
     */
    var offsetX = 0f
    var offsetY = 0f
    val attachedViews: WeakHashMap<View, Unit> = WeakHashMap()
}
