/*
 * A view model for the send-parcel screen that sends each request through one SendApi service and
 * publishes each result into its own MutableLiveData for observers. Order creation, price listing
 * and the business-area check all treat the first list element as the sender and every later
 * element as a receiver. createNewOrder reads sitePickUpTime and twoHourInfo. Those values
 * therefore need to be set, by a caller or by loadTwoHourInfo, before an order is placed if it
 * should carry pickup data.
 */
package cn.obvatra.zhongtong.module.send.viewmodel

import androidx.lifecycle.MutableLiveData

import app.remote.SendApi

import cn.obvatra.zhongtong.ext.withoutFirst
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.query.model.SendExpressEntity
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.send.model.GoodsWeightEntity
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import cn.obvatra.zhongtong.module.send.model.req.AnalysisAddressReq
import cn.obvatra.zhongtong.module.send.model.req.BatchGetTwoHoursQuotedPriceRequest
import cn.obvatra.zhongtong.module.send.model.req.BusinessAreaInfo
import cn.obvatra.zhongtong.module.send.model.req.CheckSpringFestivalBusinessAreaReq
import cn.obvatra.zhongtong.module.send.model.req.CreateOrderReq
import cn.obvatra.zhongtong.module.send.model.req.DefaultExpressManReq
import cn.obvatra.zhongtong.module.send.model.req.ProductReq
import cn.obvatra.zhongtong.module.send.model.req.Receive
import cn.obvatra.zhongtong.module.send.model.req.ReceiverInfo
import cn.obvatra.zhongtong.module.send.model.req.SenderInfo
import cn.obvatra.zhongtong.module.send.model.resp.BatchGetTwoHoursQuotedPriceResponse
import cn.obvatra.zhongtong.module.send.model.resp.DefaultAddressResp
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import cn.obvatra.zhongtong.module.send.model.resp.OrderResultResp
import cn.obvatra.zhongtong.module.send.model.resp.Product
import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime
import cn.obvatra.zhongtong.module.send.model.resp.TwoHourInfoResp

import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService

/**
 * The class is open, and every result field is a public MutableLiveData, so screens can both
 * observe and write these values.
 */
open class SendViewModel : HttpViewModel() {

    val defaultAddress = MutableLiveData<DefaultAddressResp>()

    // 默认专员信息
    val expressMan = MutableLiveData<ExpressManResp>()

    // 两小时达报价信息
    val twoHoursQuotedPrice = MutableLiveData<BatchGetTwoHoursQuotedPriceResponse>()

    // 两小时达专员信息
    val twoHourInfo = MutableLiveData<TwoHourInfoResp>()

    // 网点取件时间
    var sitePickUpTime = MutableLiveData<SitePickUpTime>()

    var goodsWeight = MutableLiveData<GoodsWeightEntity>()

    // 下单结果
    val orderResult = MutableLiveData<OrderResultResp>()

    /**
     * Set only by loadOrderDetails, from a waybill lookup.
     */
    val sendExpress = MutableLiveData<SendExpressEntity>()

    /**
     * createNewOrder resets this to false on every call and sets it to true only when the create
     * request reports state code E0105.
     */
    val conflictFlag = MutableLiveData<Boolean>()

    private val addressInfo = MutableLiveData<AddressInfo>()

    /**
     * Returns the same private object rather than a read-only view, so writing through this
     * property also changes addressInfo.
     */
    val recognizedAddress: MutableLiveData<AddressInfo>
        get() = addressInfo

    /**
     * Filled by checkSpringFestivalBusinessArea with one entry per response item, in response
     * order, after clamping.
     */
    val promiseTypes = MutableLiveData<List<Int>>()

    // 服务产品列表
    val products = MutableLiveData<List<Product>>()

    /************************** 网络请求API ****************************/

    val apiService = createService(SendApi::class.java)

    /**
     * Returns null only when the element has no goodsEntity; the caller then falls back to the
     * element's own vasDtos. Otherwise it returns a list, possibly empty, in a fixed order: safe
     * number, cash on delivery, insurance, VIP. Money values are multiplied by 100, so a cod of
     * 12.5 becomes 1250.0.
     */
    private fun buildVasList(item: MultiSendEntity): List<MultiSendEntity.VasResult>? {
        val vasList: ArrayList<MultiSendEntity.VasResult> = arrayListOf()
        val goodsEntity = item.goodsEntity ?: return null
        if (goodsEntity.safeCode) {
            vasList.add(MultiSendEntity.VasResult(0.0, "安全号码", 0.0, "900"))
        }
        val cod = goodsEntity.cod
        if (cod != null && cod.toDouble() != 0.0) {
            vasList.add(MultiSendEntity.VasResult(cod.toDouble() * 100, "代收货款", 0.0, "2"))
        }
        val priceVas = goodsEntity.priceVas
        // Insurance is added only when vasAmount is above zero, and a missing amount counts as
        // zero. For example, vasAmount 3.5 with vasPrice 0.2 gives 350.0 and 20.0.
        val insuredVas = if ((priceVas?.vasAmount?.toDouble() ?: 0.0) > 0.0) {
            priceVas
        } else null
        insuredVas?.let { price ->
            vasList.add(
                MultiSendEntity.VasResult(
                    price.vasAmount?.toDouble()?.times(100),
                    "保价",
                    price.vasPrice?.toDouble()?.times(100),
                    "18"
                )
            )
        }
        if (goodsEntity.isVip) {
            vasList.add(MultiSendEntity.VasResult(0.0, "VIP", 0.0, "6"))
        }
        return vasList
    }

    /**
     * dataList must not be empty, because first() throws on an empty list. The sender and every
     * receiver must have a non-null addressInfo, or the !! operator throws. A null field inside an
     * address becomes the text "null" through toString().
     */
    private fun buildCreateOrderReq(
        dataList: List<MultiSendEntity>,
        type: String
    ): CreateOrderReq {
        val senderInfo = dataList.first().addressInfo
        val address = senderInfo!!.address.toString()
        val city = senderInfo.city.toString()
        val district = senderInfo.district.toString()
        val userName = senderInfo.contactName.toString()
        val userPhone = senderInfo.phoneNumber.toString()
        val province = senderInfo.province.toString()
        // Every receiver gets the pickup courier id and site code of the first element. Values
        // from goodsEntity win over the element's own goodsType, toCourier and weight. The last
        // argument is 100 when a pickup start time is set and null otherwise.
        val receiverList = dataList.drop(1).map {
            val goodsEntity = it.goodsEntity
            Receive(
                // 商品类型
                goodsEntity?.type ?: it.goodsType,
                // 网点取件人id
                dataList.first().prepareManId,
                // 网点取件站点编号
                dataList.first().prepareSiteCode,
                type,
                it.addressInfo!!.address.toString(),
                it.addressInfo!!.city.toString(),
                it.addressInfo!!.district.toString(),
                it.addressInfo!!.contactName.toString(),
                it.addressInfo!!.phoneNumber.toString(),
                it.addressInfo!!.province.toString(),
                // 是否递送
                goodsEntity?.toCourier ?: it.toCourier,
                // 增值服务
                buildVasList(it) ?: it.vasDtos,
                // 重量
                goodsEntity?.weight ?: it.weight,
                100.takeIf { sitePickUpTime.value?.startDateTimeText.isNullOrEmpty().not() }
            )
        }
        // The pickup window is read again for the order header; both ends are null when no pickup
        // time has been chosen.
        val sitePayTimeStart = sitePickUpTime.value?.startDateTimeText
        val sitePayTimeEnd = sitePickUpTime.value?.endDateTimeText
        return CreateOrderReq(
            null,
            address,
            city,
            district,
            userName,
            userPhone,
            province,
            receiverList,
            sitePayTimeStart,
            sitePayTimeEnd
        )
    }

    /**
     * 根据运单号 查询寄件信息
     */
    fun loadOrderDetails(waybillCode: String) {
        // The response holds flat sender and receiver fields, and these are copied into two new
        // entities. The county fields go into district.
        val orderBillReq = OrderBillReq(waybillCode)
        apiService.searchOrderDetail(orderBillReq).executeResult(onSuccess = { it.run {
            val receiverEntity = MultiSendEntity()
            val receiverAddressInfo = AddressInfo()
            receiverAddressInfo.contactName = receiverName
            receiverAddressInfo.phoneNumber = receiverMobile
            receiverAddressInfo.city = receiverCity
            receiverAddressInfo.province = receiverProvince
            receiverAddressInfo.address = receiverAddress
            receiverAddressInfo.district = receiverCounty
            receiverEntity.addressInfo = receiverAddressInfo
            val senderEntity = MultiSendEntity()
            val senderAddressInfo = AddressInfo()
            senderAddressInfo.contactName = senderName
            senderAddressInfo.phoneNumber = senderMobile
            senderAddressInfo.city = senderCity
            senderAddressInfo.province = senderProvince
            senderAddressInfo.address = senderAddress
            senderAddressInfo.district = senderCounty
            senderEntity.addressInfo = senderAddressInfo
            // The receiver entity is passed before the sender entity.
            sendExpress.value = SendExpressEntity(
                receiverEntity,
                senderEntity
            )
        } })
    }

    /**
     * 获取产品列表和价格
     */
    fun loadPriceList(data: List<MultiSendEntity>, productType: Int) {
        // If the first element has no address, sender is null and the price request is still sent.
        val sender = data.first().addressInfo?.let { SenderInfo(it) }
        // Every element after the first goes out as a receiver, as in order creation. With a
        // single-element list no receiver is sent.
        val receivers = data.withoutFirst(1).map { ReceiverInfo(it) }.toMutableList()
        val productReq = ProductReq(productType, sender, receivers)
        // Products with code 8 are dropped. A null product list is posted as null.
        apiService.listPrice(productReq).executeResult(onSuccess = {
            this@SendViewModel.products.postValue(it.products?.filter { product -> product.productCode != 8 })
        })
    }

    /**
     * 获取两小时达专员
     */
    fun loadTwoHourInfo(addressBean: AddressInfo) {
        // The result is stored in twoHourInfo, where createNewOrder reads the site code and
        // courier id.
        apiService.getTwoHoursExpressMan(addressBean).executeResult(checkFail = { _, _ -> false }, onSuccess = {
            twoHourInfo.value = it
        })
    }

    /**
     *  通过全文获取分析地址
     */
    fun analyseAddressByWord(word: String) {
        // Only the first recognised item is used.
        val req = AnalysisAddressReq(word)
        apiService.analysisAddress(req).executeResult(checkFail = { _, _ ->
            false
        }, onSuccess = {
            if (it.items.firstOrNull() != null) {
                val item = it.items.first()
                // The item is published only if at least one of province, city or district is
                // non-empty. Otherwise recognizedAddress keeps its previous value.
                if (item.province.isNotEmpty() || item.city.isNotEmpty() || item.district.isNotEmpty()) {
                    recognizedAddress.value = AddressInfo(item.name, item.phone, item.address, item.province, item.city, item.district, item.provinceId, item.cityId, item.districtId)
                }
            }
        })
    }

    /**
     * 获取两小时达报价
     */
    fun loadTwoHoursQuotedPrice(batchGetTwoHoursQuotedPriceRequest: BatchGetTwoHoursQuotedPriceRequest) {
        // On failure null is posted, so observers see the quote cleared instead of a stale one
        // from an earlier call.
        apiService.batchGetTwoHoursQuotedPrice(batchGetTwoHoursQuotedPriceRequest).executeResult(onFail = {
            twoHoursQuotedPrice.postValue(null)
        }, onSuccess = {
            twoHoursQuotedPrice.postValue(it)
        })
    }

    /**
     * 判断是否为春节业务区
     */
    fun checkSpringFestivalBusinessArea(dataList: List<MultiSendEntity>) {
        // dataList must not be empty, because first() throws on an empty list.
        val senderInfo = dataList.first().addressInfo
        // No request is sent when the first element has no address.
        senderInfo ?: return
        val sender = BusinessAreaInfo(
            senderInfo.province,
            senderInfo.city,
            senderInfo.district,
        )
        // A receiver without an address is sent as an area with province, city and district all
        // null.
        val receiverList = dataList.drop(1).map {
            BusinessAreaInfo(
                it.addressInfo?.province,
                it.addressInfo?.city,
                it.addressInfo?.district
            )
        }.toMutableList()
        apiService.checkSpringFestivalBusinessArea(CheckSpringFestivalBusinessAreaReq(sender, receiverList)).executeResult(onSuccess = {
            if (!it.items.isNullOrEmpty()) {
                val promiseTypeList = arrayListOf<Int>()
                // Values outside -1..2 are rewritten to 1 on the response item itself before being
                // collected. For example, 5 becomes 1, while -1 and 2 are kept.
                it.items?.forEach { info ->
                    if (info.promiseType > 2 || info.promiseType < -1) {
                        // 超出范围的值按 1 处理
                        info.promiseType = 1
                    }
                    promiseTypeList.add(info.promiseType)
                }
                promiseTypes.postValue(promiseTypeList)
            }
        })
    }

    /**
     * 专属快递下单
     */
    fun createExclusiveOrder(dataList: List<MultiSendEntity>) {

        // Sent with type "1". The prepare courier id and site code are not reset, so they are
        // whatever the first element already carries.
        val createOrderReq = buildCreateOrderReq(dataList, "1")
        apiService.createExclusiveOrder(createOrderReq).executeResult(onSuccess = {
            orderResult.value = it
        })
    }

    /**
     * 下单
     */
    fun createNewOrder(dataList: List<MultiSendEntity>) {
        // Cleared first, so a conflict from an earlier attempt does not show for this one.
        conflictFlag.value = false
        val sitePayTimeStart = sitePickUpTime.value?.startDateTimeText
        // These branches change the caller's first element in place. Without a pickup start time,
        // the courier and site ids are cleared. With one, they are copied from twoHourInfo, and
        // they stay null if loadTwoHourInfo has not delivered a result yet.
        if (sitePayTimeStart.isNullOrEmpty()) {
            dataList.first().prepareManId = null
            dataList.first().prepareSiteCode = null
        } else {
            dataList.first().prepareSiteCode = twoHourInfo.value?.siteCode
            dataList.first().prepareManId = twoHourInfo.value?.expressManId
        }
        // Sent with type "0", which then appears in every receiver entry.
        val createOrderReq = buildCreateOrderReq(dataList, "0")
        // For state code E0105 the lambda sets conflictFlag to true and returns false. For any
        // other code it returns true.
        apiService.createOrder(createOrderReq).executeResult(checkFail = { _, stateCode ->
            if (stateCode == "E0105") {
                conflictFlag.value = true
                false
            } else true
        }, onSuccess = {
            orderResult.value = it
        })
    }

    /**
     * 获取默认地址信息
     */
    fun loadDefaultAddress() {
        // The loaded address is stored in defaultAddress, and no other method here reads it.
        apiService.getDefaultSendAddress().executeResult(checkFail = { _, _ -> false }, onSuccess = {
            defaultAddress.value = it
        })
    }

    /**
     * 获取默认专员信息
     */
    fun loadDefaultExpressMan(defaultExpressManReq: DefaultExpressManReq) {
        // The courier found for the given address is stored in expressMan.
        apiService.findMyExpressmanByAddress(defaultExpressManReq).executeResult(checkFail = { _, _ -> false }, onSuccess = {
            expressMan.value = it
        })
    }

}
