/*
 * Holds a print response as immutable data: a list of items, each describing one bill with sender
 * and receiver address parts, amounts and weight as strings, and an optional list of Vas entries.
 * No logic runs here; the data classes supply equality, hashing and copy, and callers must handle
 * the nullable fields.
 */
package cn.obvatra.zhongtong.module.printe.model.resp

import androidx.annotation.Keep

data class PrintResp(
    val items: List<Item>
) {
    @Keep
    data class Item(
        val bagAddr: String?,
        val billCode: String,
        val empCode: String?,
        val errorMsg: String?,
        val freight: String,
        val goodsName: String,
        val mark: String?,
        val memo: String,
        val orderCode: String,
        val orderType: Int,
        val parcelPrice: String,
        val partnerId: String,
        val printState: Int,
        val printTime: String,
        val productId: String,
        val receiveAddress: String,
        val receiveCity: String,
        val receiveCityCode: String,
        val receiveCounty: String,
        val receiveCountyCode: String,
        val receiveName: String,
        val receivePhone: String,
        val receiveProv: String,
        val receiveProvCode: String,
        val sendAddress: String,
        val sendCity: String,
        val sendCityCode: String,
        val sendCounty: String,
        val sendCountyCode: String,
        val sendId: String,
        val sendName: String,
        val sendPhone: String,
        val sendProv: String,
        val sendProvCode: String,
        val status: Boolean,
        val vasCollectCurrency: String?,
        val vasCollectSum: String,
        val vasList: List<Vas>?,
        val weight: String
    ) {
        /**
         * Only vasPrice and vasStatus may be null; the other values are always present.
         */
        @Keep
        data class Vas(
            val vasAmount: Double,
            val vasDetail: String,
            val vasLevel: Int,
            val vasPrice: Double?,
            val vasStatus: Int?,
            val vasType: Int
        )
    }
}
