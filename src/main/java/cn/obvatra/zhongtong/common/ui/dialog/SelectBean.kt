/*
 * Holds one selectable row: its label, styling, whether taps count, and its check state. When no
 * color is given, the default color is resolved from the application context at construction.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import androidx.annotation.Keep
import cn.obvatra.zhongtong.R
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.ResourceUtils
import java.io.Serializable

@Keep
data class SelectBean(
    val content: String, // 内容
    val color: Int = ResourceUtils.getColor(
        BaseApplication.context,
        R.color.base_blue
    ), // 颜色
    val textSize: Float = 16f, // 字体尺寸
    val clickEnable: Boolean = true, // 点击可用
    var select: Boolean = false, //是否选中
) : Serializable
