/*
 * Exposes the same RNEnv behaviour under the module name ZZTEnv, which is the only thing it
 * overrides.
 */
package cn.obvatra.businesses.api.bbus.zrn

import com.facebook.react.bridge.ReactApplicationContext
import com.brivitro.framework.zrn.modules.RNEnv

/**
 * B 端页面读取的运行环境: 与 ZRNEnv 相同的环境、屏幕、版本与语言信息
 */
class ZZTEnv(context: ReactApplicationContext) : RNEnv(context) {

    override fun getName(): String {
        return "ZZTEnv"
    }
}
