/*
 * Reuses RNLinearGradient unchanged and only renames it, so JS that asks for BVLinearGradient gets
 * this view.
 */
package cn.obvatra.businesses.api.bbus.zrn

import com.brivitro.framework.zrn.components.lineargradient.RNLinearGradient

/**
 * 渐变色视图，以 B 端页面 JS 使用的名字注册
 */
class LinearGradientManager : RNLinearGradient() {

    override fun getName(): String {
        return "BVLinearGradient"
    }
}
