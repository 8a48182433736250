/*
 * Binds and lists the user's couriers through ExpressManApi. bindExpressman sends a scanned QR
 * code and reports success or one specific failure through callbacks. loadExpressmen publishes the
 * list in expressmen and caches it as JSON in SpConstants, clearing both on failure.
 */
package cn.obvatra.zhongtong.module.send.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.module.send.model.req.ExpressmanBindRequest
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import com.google.gson.Gson
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService
import app.remote.ExpressManApi

class AssignCourierViewModel : HttpViewModel() {

    val expressmen: MutableLiveData<List<ExpressManResp>> = MutableLiveData()

    private val expressManApi = createService<ExpressManApi>()

    /**
     * 绑定快递员
     * @param qrCode 快递员二维码
     */
    fun bindExpressman(qrCode: String, error: (String) -> Unit, success: (ExpressManResp) -> Unit) {
        // Only code E0502 sends the message to the error callback and returns false; every other
        // failure code returns true.
        expressManApi.bindExpressMan(ExpressmanBindRequest(qrCode)).executeResult(checkFail = { message, code ->
            if (code == "E0502") {
                error(message)
                false
            } else {
                true
            }
        }, onSuccess = success)
    }

    /**
     * 获取我的快递员列表
     */
    fun loadExpressmen() {
        // On failure the list becomes empty and the cache an empty string, so observers and cached
        // readers see no couriers rather than earlier data.
        expressManApi.getMyExpressManList().executeResult(onFail = {
            expressmen.value = emptyList()
            SpConstants.myExpressManList = ""
        }) {
            expressmen.value = it
            // The cache is written with the same list that was just posted, serialized by a new
            // Gson instance.
            SpConstants.myExpressManList = Gson().toJson(it)
        }
    }
}
