/*
 * Keeps send-flow state. The courier, the multi-parcel list and the send count live only in
 * memory, while the address tip and the agreement flag are backed by Preference, which is given
 * this object's JVM class name.
 */
package cn.obvatra.zhongtong.module.send.constants

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.Preference
import kotlin.reflect.jvm.jvmName

/**
 * @Description 寄件SP
 */
object SendPreferences {

    /**
     * 多件寄件列表
     */
    var multiSendList: List<MultiSendEntity>? = null

    /**
     * 绑定员数据
     */
    var expressMan: ExpressManResp? = null

    /**
     * 寄件次数
     */
    var sendCount: Int? = null

    /**
     * 寄件界面温馨提示
     */
    var addressTip by Preference<String>(BaseApplication.context, "", "", SendPreferences::class.jvmName, null)

    /**
     * 服务协议
     */
    var isExpressServiceAgreement by Preference<Boolean>(BaseApplication.context, "", false, SendPreferences::class.jvmName, null)

    /**
     * Resets only the list and the courier; sendCount and both Preference-backed values keep their
     * values.
     */
    fun clearCache() {
        multiSendList = null
        expressMan = null
    }
}
