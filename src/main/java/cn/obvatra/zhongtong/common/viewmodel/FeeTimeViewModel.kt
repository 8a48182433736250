/*
 * Keeps a sender address, a receiver address and a parcel weight as LiveData, and turns them into
 * two server queries: a price-and-delivery-time lookup and, when the spring festival switch is on,
 * a business-area check. Each query has its own MediatorLiveData built in an init block. Its
 * sources rebuild a request whenever an input changes, and a forever-observer sends that request
 * through FeeApi and writes the result to priceAndHour or businessAreaInfo. Weight comes in
 * through pushWeight and passes through a BehaviorSubject, throttled to one value per second,
 * before it reaches the weight LiveData. The price query waits until all three inputs are set,
 * while the area check needs only both addresses.
 */
package cn.obvatra.zhongtong.common.viewmodel

import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import api.FeeApi
import cn.obvatra.zhongtong.app.getSpringEnabled
import cn.obvatra.zhongtong.common.model.AddressEntity
import cn.obvatra.zhongtong.common.model.SpringFestivalBusinessAreaInfo
import cn.obvatra.zhongtong.common.model.req.PriceAndHourReq
import cn.obvatra.zhongtong.common.model.req.SpringFestivalBusinessAreaReq
import cn.obvatra.zhongtong.common.model.resp.PriceAndHourResp
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.net.util.toJson
import com.brivitro.ztohttp.ext.createService
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class FeeTimeViewModel : HttpViewModel() {
    private val feeApi = FeeApi::class.java.createService()

    /**
     * 时效和价格
     */
    val priceAndHour = MutableLiveData<PriceAndHourResp>()
    /**
     * Holds the first item of the area check, or, after a failed call, a fallback with promiseType
     * -1 built from the current addresses; that fallback is null if either address is unset.
     */
    val businessAreaInfo = MutableLiveData<SpringFestivalBusinessAreaInfo>()
    val sendAddress = MutableLiveData<SendCity>()
    /**
     * Private, so the receiver changes only through updateReceiveAddress, while sendAddress can
     * also be written from outside.
     */
    private val receiveAddress = MutableLiveData<ReceiveCity>()

    data class SendCity(
        val sendProvince: String,
        val sendProvinceCode: Int,
        val sendCity: String,
        val sendCityCode: Int,
        val sendDistrict: String,
        val sendDistrictCode: Int,
    )

    private data class ReceiveCity(
        val destinationProvince: String,
        val destinationProvinceCode: Int,
        val destinationCity: String,
        val destinationCityCode: Int,
        val destinationDistrict: String,
        val destinationDistrictCode: Int,
    )

    private val weight = MutableLiveData<Double>()
    /**
     * Set to true by the update methods when the other side's address is still unset; nothing here
     * resets them to false.
     */
    val sendMissing = MutableLiveData(false)
    val receiveMissing = MutableLiveData(false)

    init {
        MediatorLiveData<PriceAndHourReq>().apply {
            // observeForever keeps the mediator active without a lifecycle owner, so its sources
            // fire; a failed call sets priceAndHour to null instead of leaving the previous price.
            observeForever {
                feeApi.queryPriceAndHour(it).executeResult(
                    onFail = {
                        priceAndHour.value = null
                    },
                    onSuccess = {
                        priceAndHour.value = it
                    }
                )
            }
            // Whichever source fires, the full request is rebuilt from the current values of all
            // three inputs.
            addSource(sendAddress) {
                emitPriceRequest(this)
            }
            addSource(receiveAddress) {
                emitPriceRequest(this)
            }
            addSource(weight) {
                emitPriceRequest(this)
            }
        }
    }

    init {
        MediatorLiveData<SpringFestivalBusinessAreaReq>().apply {
            observeForever {
                // With the switch off, the request is dropped and businessAreaInfo keeps its last
                // value.
                if (!getSpringEnabled()) {
                    Log.d("-----${FeeTimeViewModel::class.simpleName}", "不在春节活动期内")
                    return@observeForever
                }
                Log.d("-----${FeeTimeViewModel::class.simpleName}", "开始调用接口")
                feeApi.querySpringFestivalBusinessArea(it).executeResult(onFail = {
                    refreshBusinessAreaInfo()
                }, onSuccess = { resp -> with(resp) {
                    Log.d(
                        "-----${FeeTimeViewModel::class.simpleName}", "承诺城市校验接口返回："
                                + this.toJson()
                    )
                    // An empty result leaves businessAreaInfo unchanged; otherwise only the first
                    // item is used.
                    if (items.isEmpty()) return@with
                    // 超出范围的承诺类型按1处理
                    if (items[0].promiseType > 2 || items[0].promiseType < -1) {
                        items[0].promiseType = 1
                    }
                    businessAreaInfo.value = items[0]
                } })
            }
            addSource(sendAddress) {
                Log.d("-----${FeeTimeViewModel::class.simpleName}", "设置寄件地址")
                emitBusinessAreaRequest(this)
            }
            addSource(receiveAddress) {
                Log.d("-----${FeeTimeViewModel::class.simpleName}", "设置收件地址")
                emitBusinessAreaRequest(this)
            }
        }
    }

    /**
     * The default 1.0 reaches weight after the first throttle window even if pushWeight is never
     * called, so a price request can go out once both addresses are set.
     */
    private val weightSubject = BehaviorSubject.createDefault(1.0)
    private var weightDisposable: Disposable? = null

    /**
     * If any input is still null, no request is emitted and no call is made; district fields are
     * not part of the price request.
     */
    private fun emitPriceRequest(data: MediatorLiveData<PriceAndHourReq>) {
        val send = sendAddress.value ?: return
        val receive = receiveAddress.value ?: return
        val weight = weight.value ?: return

        data.value = PriceAndHourReq(
            sendProvince = send.sendProvince,
            sendProvinceCode = send.sendProvinceCode,
            sendCity = send.sendCity,
            sendCityCode = send.sendCityCode,
            destinationProvince = receive.destinationProvince,
            destinationProvinceCode = receive.destinationProvinceCode,
            destinationCity = receive.destinationCity,
            destinationCityCode = receive.destinationCityCode,
            weight = weight,
        )
    }

    /**
     * Unlike the price request, this ignores weight; the first log shows the previous request, and
     * the second shows the new one, or the same one if an address is missing.
     */
    private fun emitBusinessAreaRequest(data: MediatorLiveData<SpringFestivalBusinessAreaReq>) {
        Log.d(
            "-----${FeeTimeViewModel::class.simpleName}", "开始设置校验春节服务参数："
                    + data.value.toJson()
        )
        val send = sendAddress.value
        val receive = receiveAddress.value
        if (send != null && receive != null) {
            data.value = SpringFestivalBusinessAreaReq(
                sender = AddressEntity(
                    send.sendProvince, send.sendCity, send.sendDistrict
                ),
                receivers = AddressEntity(
                    receive.destinationProvince, receive.destinationCity, receive.destinationDistrict
                )
            )
        }
        Log.d(
            "-----${FeeTimeViewModel::class.simpleName}", "结束设置校验春节服务参数："
                    + data.value.toJson()
        )
    }

    /**
     * Setting receiveAddress re-triggers both mediators; afterwards an unset sender raises
     * sendMissing.
     */
    fun updateReceiveAddress(
        destinationProvince: String,
        destinationProvinceCode: Int,
        destinationCity: String,
        destinationCityCode: Int,
        destinationDistrict: String,
        destinationDistrictCode: Int
    ) {
        if (receiveAddress.value?.destinationDistrictCode != destinationCityCode) {
            receiveAddress.value = ReceiveCity(
                destinationProvince = destinationProvince,
                destinationProvinceCode = destinationProvinceCode,
                destinationCity = destinationCity,
                destinationCityCode = destinationCityCode,
                destinationDistrict = destinationDistrict,
                destinationDistrictCode = destinationDistrictCode
            )
        }
        if (sendAddress.value == null) {
            sendMissing.value = true
        }
    }

    /**
     * Mirrors updateReceiveAddress: a new sender re-triggers both mediators, and an unset receiver
     * raises receiveMissing.
     */
    fun updateSendAddress(
        sendProvince: String,
        sendProvinceCode: Int,
        sendCity: String,
        sendCityCode: Int,
        sendDistrict: String,
        sendDistrictCode: Int
    ) {
        if (sendAddress.value?.sendDistrictCode != sendCityCode) {
            sendAddress.value = SendCity(
                sendProvince = sendProvince,
                sendProvinceCode = sendProvinceCode,
                sendCity = sendCity,
                sendCityCode = sendCityCode,
                sendDistrict = sendDistrict,
                sendDistrictCode = sendDistrictCode
            )
        }
        if (receiveAddress.value == null) {
            receiveMissing.value = true
        }
    }

    /**
     * Only the last value in each one-second window reaches weight; for example, 1.2, 1.5 and 2.0
     * pushed within one second lead to a single price request with 2.0.
     */
    fun pushWeight(weight: Double) {
        weightSubject.onNext(weight)
    }

    /**
     * Used when the area call fails: gives a placeholder with promiseType -1 built from both
     * addresses, or null when either address is unset.
     */
    private fun refreshBusinessAreaInfo() {
        businessAreaInfo.value = sendAddress.value?.let { send ->
            val sendEntity = AddressEntity(
                send.sendProvince, send.sendCity, send.sendDistrict
            )
            receiveAddress.value?.let { receive ->
                SpringFestivalBusinessAreaInfo(
                    sender = sendEntity,
                    receiver = AddressEntity(
                        receive.destinationProvince, receive.destinationCity, receive.destinationDistrict
                    ),
                    promiseType = -1,
                )
            }
        }
    }

    init {
        // throttleLast with a time unit runs on RxJava's computation scheduler, so the subscriber
        // runs off the main thread, which is why postValue is used rather than setting value
        // directly.
        @Suppress("CheckResult")
        weightSubject.throttleLast(1, TimeUnit.SECONDS)
            // 放在子线程处理，主线程发射
            .subscribe {
                weight.postValue(it)
            }.also {
                weightDisposable = it
            }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops the throttle timer, so no weight is posted after the view model is
        // cleared.
        weightDisposable?.dispose()
    }
}
