package com.brivitro.print.core

/**
 * 功能开关
 */
object FeatureFlags {
    // 是否可用
    private var enabled = false

    /**
     * 获取是否可用
     * @return Boolean
     */
    fun isEnabled(): Boolean {
        // Plain var with no synchronization; starts disabled until setEnabled(true).
        return enabled
    }

    /**
     * 设置是否可用
     * @param enabled Boolean
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
