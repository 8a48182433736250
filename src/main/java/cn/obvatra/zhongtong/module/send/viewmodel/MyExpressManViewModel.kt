/*
 * Loads, binds, remarks and unbinds the user's couriers through ExpressManApi, with results going
 * either to LiveData or to callbacks from the caller. Loading the list also sets loadStatus and
 * stores the list as JSON in SpConstants.myExpressManList, or an empty string when the list is
 * empty.
 */
package cn.obvatra.zhongtong.module.send.viewmodel

import androidx.lifecycle.MutableLiveData
import app.remote.ExpressManApi
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.module.send.model.req.ExpressmanBindRequest
import cn.obvatra.zhongtong.module.send.model.req.UnBindMyExpressManReq
import cn.obvatra.zhongtong.module.send.model.req.remarkMyExpressManReq
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import com.google.gson.Gson
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.loadview.LoadStatus
import com.brivitro.ztohttp.ext.createService

class MyExpressManViewModel : HttpViewModel() {

    val expressMen = MutableLiveData<List<ExpressManResp>>()

    val remark = MutableLiveData<String>()

    private val api: ExpressManApi = createService(ExpressManApi::class.java)

    fun loadMyExpressManList() {
        api.getMyExpressManList().executeResult(
                onFail = {
                    if (expressMen.value.isNullOrEmpty()) {
                        loadStatus.value = LoadStatus.FAIL
                    } else {
                        loadStatus.value = LoadStatus.SUCCESS
                    }
                }, onSuccessEmpty = {
            expressMen.value = ArrayList()
            loadStatus.value = LoadStatus.EMPTY
            SpConstants.myExpressManList = ""
        }, onSuccess = {
            loadStatus.value = LoadStatus.SUCCESS
            expressMen.value = it
            SpConstants.myExpressManList = Gson().toJson(it)
        })
    }

    fun bindMyExpressMan(qrCode: String, err: (errCode: String, errMsg: String) -> Unit, success: (data: ExpressManResp?) -> Unit) {
        // For codes E0502, E0504 and E0501, the code and message go to err and checkFail returns
        // false. Every other code returns true.
        api.bindExpressMan(ExpressmanBindRequest(qrCode)).executeResult(
                checkFail = { message, code ->
                    if (code == "E0502" || code == "E0504" || code == "E0501") { // 这些错误码交给调用方处理
                        err(code, message)
                        false
                    } else {
                        true
                    }
                },
                onSuccess = {
                    success(it)
                })
    }

    /**
     * 备注快递员
     */
    fun remarkMyExpressMan(id: Int, remark: String) {
        // The remark LiveData changes only after an empty success response. The property needs
        // this@ qualification because the remark parameter shadows it.
        api.remarkExpressMan(remarkMyExpressManReq(id, remark)).executeResult(
                onSuccessEmpty = {
                    this@MyExpressManViewModel.remark.value = remark
                })
    }

    /**
     * 解绑快递员
     */
    fun unbindMyExpressMan(id: Int, success: () -> Unit) {
        // success is called only from onSuccessEmpty, which is the only callback passed, so the
        // caller is not notified here on failure.
        api.unbindExpressMan(UnBindMyExpressManReq(id)).executeResult(
                onSuccessEmpty = {
                    success()
                })
    }
}
