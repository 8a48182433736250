/*
 * Base ViewModel for the query screens that gives subclasses a lazily built ExpressApi service
 * plus shared share and urge-dispatch actions, with the urge-dispatch outcome published through
 * resultState.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import api.ExpressApi
import cn.obvatra.zhongtong.common.utils.ShareHelper
import cn.obvatra.zhongtong.module.query.model.req.UrgeDispatchReq
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService

/**
 * @Description 查询公共ViewModel
 */
open class BaseQueryViewModel : HttpViewModel() {

    protected val mService: ExpressApi by lazy {
        ExpressApi::class.java.createService()
    }

    /**
     * Holds the urge-dispatch outcome: 2 when the server code is E0500, and 1 when onFail receives
     * any other value or the empty-success callback runs.
     */
    val resultState = MutableLiveData<Int>()

    /**
     * 分享单号信息
     */
    fun shareOrder(activity: Activity, code: String? = null, extra : String? = null) {
        ShareHelper.shareOrderDetail(activity,code, extra)
    }

    /**
     * 催派件
     */
    fun urgeDispatch(waybillCode: String, remark: String) {
        mService.urgeDispatch(UrgeDispatchReq(waybillCode, remark)).executeResult(
            checkFail = { _, code ->
                if (code == "E0500") {
                    // onFail ignores E0500, so this 2 is not then overwritten by 1.
                    resultState.value = 2
                    false
                } else {
                    true
                }
            },
            onFail = {
                if (it != "E0500") resultState.value = 1
            },
            onSuccessEmpty = {
                resultState.value = 1
            }
        )
    }

}
