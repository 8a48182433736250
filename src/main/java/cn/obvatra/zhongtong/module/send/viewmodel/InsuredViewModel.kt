/*
 * Requests the premium for a declared insured value from the send API and publishes it through
 * premiums, posting null when the request fails.
 */
package cn.obvatra.zhongtong.module.send.viewmodel

import androidx.lifecycle.MutableLiveData
import app.remote.SendApi
import cn.obvatra.zhongtong.module.send.model.req.CalculatePremiumsRequest
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService

class InsuredViewModel : HttpViewModel() {
    private val api: SendApi = createService(SendApi::class.java)

    val premiums: MutableLiveData<Double> = MutableLiveData()

    /**
     * postValue can be called from any thread, and observers see only the latest value when
     * several are posted before delivery.
     */
    fun calculatePremiums(insuredPrice: Int) {
        api.calculatePremiums(CalculatePremiumsRequest(insuredPrice)).executeResult(
                onFail = {
                    premiums.postValue(null)
                }, onSuccess = {
            premiums.postValue(it)
        })
    }
}
