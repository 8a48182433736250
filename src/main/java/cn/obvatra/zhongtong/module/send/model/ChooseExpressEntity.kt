package cn.obvatra.zhongtong.module.send.model

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import java.io.Serializable

/**
 * 选择快递员信息模型
 */
data class ChooseExpressEntity(var title: String = "", var content: String = "",
        var submitTv: String = "",var mExpressMan: ExpressManResp? = null,var isExclusiveExpress :Boolean = false,var addressBean: AddressInfo?=null,) :
        Serializable
