package cn.obvatra.businesses.api.bbus.zrn

import com.facebook.react.bridge.ReactApplicationContext
import com.brivitro.framework.zrn.modules.RNNetwork

/**
 * B 端页面的网络模块: 网络状态与请求，同 ZRNNetwork
 */
class RNBaseNetwork(context: ReactApplicationContext) : RNNetwork(context)
