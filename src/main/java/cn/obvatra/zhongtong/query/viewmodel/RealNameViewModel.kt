/*
 * Asks the server whether a mobile number has passed real-name checks, without showing a loading
 * indicator. It publishes the outcome through two LiveData fields: one says whether a result
 * arrived, the other holds the response.
 */
package cn.obvatra.zhongtong.query.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.api.entity.request.CheckRealNameRequest
import cn.obvatra.zhongtong.api.entity.response.CheckRealNameResponse
import cn.obvatra.zhongtong.query.service.RealNameService
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.create

class RealNameViewModel : HttpViewModel() {
    private val realNameService = RealNameService::class.java.create()

    var isRealName = MutableLiveData<CheckRealNameResponse>()

    var isHasResult = MutableLiveData<Boolean>()

    fun checkRealNameByMobile(mobile: String) {
        val request = CheckRealNameRequest().apply {
            this.mobile = mobile
        }
        // isHasResult is set on both the error path and the success path, so observers learn that
        // the call finished either way. isRealName changes only on success and keeps its earlier
        // value after an error.
        realNameService.checkRealNameByMobile(request).request(isShowLoading = false, onError = {
            isHasResult.value = false
        }, onSuccess = {
            isHasResult.value = true
            isRealName.value = this
        })
    }
}
