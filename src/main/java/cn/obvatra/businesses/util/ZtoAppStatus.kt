/*
 * Holds one fixed tag string for the not-registered app state.
 */
package cn.obvatra.businesses.util

object ZtoAppStatus {

    /**
     * 未注册App时使用的标记
     */
    val notRegisterTag = "NOT_REGISTER_ZTO_APP"
}
