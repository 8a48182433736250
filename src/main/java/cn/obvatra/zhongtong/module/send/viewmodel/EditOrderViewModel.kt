/*
 * Keeps the edit-order screen's pickup window and receiver details in step with the server.
 * initEditOrder stores the order, requests two-hour info for the sender address, and builds a
 * SitePickUpTime from the order's stored start and end timestamps, using dayOffset and
 * handleShowSpecificTime to add a today or tomorrow prefix. When the user picks another window,
 * syncSelectedTime marks the matching entry in the two-hour list. updateParcelDate and
 * updateReceiverInfo send the changes and report success through the Boolean LiveData flags. An
 * E002 reply to a date update marks the order as having a parcel, reloads its dates and rebuilds
 * the window.
 */
package cn.obvatra.zhongtong.module.send.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.common.utils.TimeFormatUtils
import cn.obvatra.zhongtong.module.query.model.EditOrderEntity
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.send.model.req.BusinessAreaInfo
import cn.obvatra.zhongtong.module.send.model.req.CheckSpringFestivalBusinessAreaReq
import cn.obvatra.zhongtong.module.send.model.req.UpdateOrderReceiver
import cn.obvatra.zhongtong.module.send.model.req.UpdateParcelReq
import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime
import com.brivitro.base.ext.postEvent
import com.brivitro.base.ext.toEventMessage
import com.brivitro.loadview.LoadStatus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Edit-order screen state built on SendViewModel; initEditOrder must run first, since
 * editOrderEntity is lateinit and every other method reads it.
 */
class EditOrderViewModel : SendViewModel() {

    /**
     * Set to true once updateParcelDate succeeds and never reset in this class.
     */
    val parcelDateUpdated = MutableLiveData<Boolean>()

    /**
     * Set to true once updateReceiverInfo succeeds.
     */
    val receiverUpdated = MutableLiveData<Boolean>()

    /**
     * Set to true only on the E002 path of updateParcelDate, together with
     * editOrderEntity.hasParacel.
     */
    val hasParcel = MutableLiveData<Boolean>()

    fun initEditOrder(editOrderEntity: EditOrderEntity) {
        this.editOrderEntity = editOrderEntity
        // Two-hour info is requested only when the sender has an address, but the preset window is
        // built either way.
        editOrderEntity.sendInfoBean.addressInfo?.let { loadTwoHourInfo(it) }
        initSelectTime()
    }

    //1 dayOne   2 dayTwo
    private fun dayOffset(endTime: Long): Int {
        //今天
        val now = Calendar.getInstance()
        now.time = Date()
        val todayYear = now[Calendar.YEAR]
        val todayMonth = now[Calendar.MONTH] + 1
        val todayDay = now[Calendar.DAY_OF_MONTH]
        //明天
        val tomorrow = Calendar.getInstance()
        tomorrow.time = Date()
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)
        val tomorrowYear = tomorrow[Calendar.YEAR]
        val tomorrowMonth = tomorrow[Calendar.MONTH] + 1
        val tomorrowDay = tomorrow[Calendar.DAY_OF_MONTH]
        val oneDay = Calendar.getInstance()
        oneDay.time = Date(endTime)
        val oneDayYear = oneDay[Calendar.YEAR]
        val oneDayMonth = oneDay[Calendar.MONTH] + 1
        val oneDayDay = oneDay[Calendar.DAY_OF_MONTH]
        // Compares the calendar year, month and day of endTime, not of the start, so a window from
        // today 23:00 to tomorrow 01:00 gives 2. Any other date, including a past one, gives 0.
        return when {
            tomorrowYear == oneDayYear && tomorrowMonth == oneDayMonth && tomorrowDay == oneDayDay -> {
                2
            }

            todayYear == oneDayYear && todayMonth == oneDayMonth && todayDay == oneDayDay -> {
                1
            }

            else -> {
                0
            }
        }
    }

    /**
     * @param dayType 1 - 今天 2 - 明天 其它则使用 info 的结果
     */
    private fun handleShowSpecificTime(dayType: Int, showTime: String, info: () -> String = { "" }): String {
        return when (dayType) {
            1 -> {
                "今天 $showTime"
            }

            2 -> {
                "明天 $showTime"
            }

            else -> {
                // With the default lambda, a day type other than 1 or 2 gives an empty label.
                info()
            }
        }
    }

    private fun initSelectTime() {
        val formatHourMinute = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // A missing start or end becomes 0, which makes dayType 0 and usable false.
        val startTimestamp = editOrderEntity.startDate ?: 0L
        val endTimestamp = editOrderEntity.endDate ?: 0L
        // dayType follows the end timestamp. usable needs the start minus now to exceed 900000 ms,
        // so with now at 10:00 a 10:15 start is not usable but a 10:16 start is.
        val dayType = dayOffset(endTimestamp)
        // 开始时间需晚于当前时间 15 分钟以上才可用
        val usable = (startTimestamp - System.currentTimeMillis() - 15 * 60 * 1000) > 0
        // The bare range, for example 14:00~16:00, which becomes the body of every label.
        val showTime = "${formatHourMinute.format(startTimestamp)}~${formatHourMinute.format(endTimestamp)}"
        // Orders with a parcel always get a label, falling back to the yyyy-MM-dd date plus the
        // range when the window is neither today nor tomorrow. Other orders get a label only while
        // the start is usable, and a usable window with dayType 0 gets an empty label.
        val showSpecificTime = if (editOrderEntity.hasParacel) {
            handleShowSpecificTime(dayType, showTime) {
                val formatYearMonth = SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault())
                formatYearMonth.format(startTimestamp) + showTime
            }
        } else {
            if (usable) {
                handleShowSpecificTime(dayType, showTime)
            } else {
                "您之前选择的时间已过期，请重新选择"
            }
        }

        val sitePickUpTime = SitePickUpTime(
            showTime,
            startTimestamp,
            endTimestamp,
            dateFormat.format(startTimestamp),
            dateFormat.format(endTimestamp),
            dayType,
            usable,
            usable,
            editOrderEntity.hasParacel,
            showSpecificTime
        )
        // Assigned through value, which LiveData allows only on the main thread.
        this.sitePickUpTime.value = sitePickUpTime
    }

    /**
     * Uses the passed entity, not the stored editOrderEntity, and does nothing if the sender has
     * no address. A missing receiver address sends a null province, city and district.
     */
    fun checkSpringFestivalBusinessArea(editOrderEntity: EditOrderEntity) {
        val addressInfoSender = editOrderEntity.sendInfoBean.addressInfo
        if (addressInfoSender != null) {
            val addressInfoReceiver = editOrderEntity.receiveInfoBean.addressInfo
            apiService.checkSpringFestivalBusinessArea(
                CheckSpringFestivalBusinessAreaReq(
                    sender = BusinessAreaInfo(
                        addressInfoSender.province,
                        addressInfoSender.city,
                        addressInfoSender.district
                    ),
                    receivers = arrayListOf(
                        BusinessAreaInfo(
                            addressInfoReceiver?.province,
                            addressInfoReceiver?.city,
                            addressInfoReceiver?.district
                        )
                    )
                )
            ).executeResult {
                // A null or empty item list leaves promiseTypes unchanged.
                if (!it.items.isNullOrEmpty()) {
                    val result = arrayListOf<Int>().apply {
                        it.items?.forEach { businessResult ->
                            if (businessResult.promiseType > 2 || businessResult.promiseType < -1) {
                                // Any promiseType outside -1..2 is overwritten with 1 on the
                                // response item itself, so 5 becomes 1 while -1 stays.
                                businessResult.promiseType = 1
                            }
                            add(businessResult.promiseType)
                        }
                    }
                    // Holds one entry per response item, in response order.
                    promiseTypes.postValue(result)
                }
            }
        }
    }

    /**
     * Relabels the picked window from its dayType with no date fallback, so only today and
     * tomorrow windows get a non-empty label.
     */
    fun selectSitePickUpTime(sitePickUpTime: SitePickUpTime) {
        sitePickUpTime.showSpecificTime =
            handleShowSpecificTime(sitePickUpTime.dayType, sitePickUpTime.showTime)
        this.sitePickUpTime.value = sitePickUpTime
    }

    fun syncSelectedTime() {
        // Does nothing until twoHourInfo holds a value. Sets onlyDiff, which ExpectedTimeViewModel
        // copies into the time adapter's allowDeselect, then flags every entry whose day type and
        // both timestamps equal the current window. Select flags on other entries are left as they
        // are.
        twoHourInfo.value?.let {
            it.onlyDiff = true
            val list = it.sitePickUpTimeList
            sitePickUpTime.value?.let { tmp ->
                list.forEach { time ->
                    if (time.dayType == tmp.dayType && time.startTimestamp == tmp.startTimestamp && time.endTimestamp == tmp.endTimestamp) {
                        time.select = true
                    }
                }
            }
        }
    }

    /**
     * Both timestamps go through TimeFormatUtils before sending, and no loading is shown. On
     * success the message, parcelDateUpdated and an event carrying the order code are all set.
     */
    fun updateParcelDate(endDate: Long, orderCode: String, startDate: Long) {
        apiService.updateParcelDate(
            UpdateParcelReq(
                endDate = TimeFormatUtils.formatDateTime(endDate),
                orderCode = orderCode,
                startDate = TimeFormatUtils.formatDateTime(startDate)
            )
        ).executeResult(
            showLoading = false,
            checkFail = { _, stateCode ->
                loadStatus.value = LoadStatus.UNDO
                //E002 时重新获取取件时间
                if (stateCode == "E002") {
                    // On E002 the order is treated as having a parcel, and its stored dates are
                    // replaced by the server's. initSelectTime then rebuilds the window, now with
                    // the date fallback label.
                    editOrderEntity.hasParacel = true
                    hasParcel.value = true
                    apiService.searchOrderDetail(OrderBillReq(orderCode = orderCode)).executeResult {
                        editOrderEntity.startDate = it.startDate
                        editOrderEntity.endDate = it.endDate
                        initSelectTime()
                    }
                    // The checkFail lambda returns false for E002 and true for every other state
                    // code. What that value does is up to executeResult.
                    false
                } else {
                    true
                }
            },
            onSuccessEmpty = {
                message.value = it
                parcelDateUpdated.value = true
                orderCode.toEventMessage(type = 16384).postEvent()
            }
        )
    }

    /**
     * Sends nothing when the receiver has no address. Each address field is passed through
     * toString() before sending, and on success the same event type as in updateParcelDate is
     * posted with the order code.
     */
    fun updateReceiverInfo() {
        editOrderEntity.receiveInfoBean.addressInfo?.let {
            apiService.updateTwoHoursReceiveInfo(
                UpdateOrderReceiver(
                    editOrderEntity.receiveInfoBean.goodsType,
                    editOrderEntity.orderCode.toString(),
                    it.address.toString(),
                    it.city.toString(),
                    it.district.toString(),
                    it.contactName.toString(),
                    it.phoneNumber.toString(),
                    it.province.toString(),
                    editOrderEntity.receiveInfoBean.toCourier,
                    editOrderEntity.receiveInfoBean.vasDtos,
                    editOrderEntity.receiveInfoBean.weight
                )
            ).executeResult(
                showLoading = false,
                onFail = {
                    loadStatus.value = LoadStatus.UNDO
                },
                onSuccessEmpty = {
                    message.value = it
                    receiverUpdated.value = true
                    editOrderEntity.orderCode.toString().toEventMessage(type = 16384).postEvent()
                }
            )
        }
    }

    /**
     * Set only by initEditOrder, and its dates and hasParacel are changed on the E002 path.
     */
    lateinit var editOrderEntity: EditOrderEntity
}
