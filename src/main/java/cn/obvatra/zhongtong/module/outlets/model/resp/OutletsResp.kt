/*
 * Holds an outlet-list response grouped by district: the top object has a nullable list of
 * district items, and each item has a count, a district name and a nullable list of outlet
 * records. Every level is Serializable, so the whole tree can go through Java serialization. @Keep
 * stops code shrinking from removing or renaming these classes and fields.
 */
package cn.obvatra.zhongtong.module.outlets.model.resp

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Both items and each item's list may be null, so callers must treat null and empty lists as "no
 * outlets".
 */
@Keep
data class OutletsResp(val items: List<Item>?) : Serializable {
    /**
     * Nothing here ties disNum to the size of list, so the two can differ.
     */
    @Keep
    data class Item(
        val disNum: Int,
        /**
         * 区域名称
         */
        val districtName: String?,
        /**
         * 网点信息列表
         */
        val list: List<Outlets>?
    ) : Serializable {
        /**
         * Coordinates, region names and actualDistance are var so they can be filled in after
         * parsing. Because this is a data class, equals and hashCode include those fields, so
         * changing one after the object is put in a HashSet or used as a HashMap key makes it hard
         * to find again. distance is kept as text, while actualDistance is a separate Float.
         */
        @Keep
        data class Outlets(
            val id: Int?,
            /**
             * 网点编号
             */
            val code: String?,
            /**
             * 网点名称
             */
            val fullName: String?,
            /**
             * 公司名称
             */
            val companyName: String?,
            /**
             * 详细地址
             */
            val address: String?,
            /**
             * 网点经度
             */
            var longitude: Double?,
            /**
             * 网点纬度
             */
            var latitude: Double?,
            /**
             * 省名字
             */
            var provinceName: String?,
            /**
             * 城市名字
             */
            var cityName: String?,
            /**
             * 区县名字
             */
            var districtName: String?,
            /**
             * 省id
             */
            val provinceId: String?,
            /**
             * 城市id
             */
            val cityId: String?,
            /**
             * 区县id
             */
            val districtId: String?,
            /**
             * 网点传真号
             */
            val fax: String?,
            /**
             * 网点负责人
             */
            val manager: String?,
            /**
             * 管理员手机号
             */
            val managerMobile: String?,
            /**
             * 商务电话
             */
            val businessPhone: String?,
            /**
             * 网点距离
             */
            val distance: String?,
            /**
             * 网点站长
             */
            val master: String?,
            /**
             * 站长手机号
             */
            val masterMobile: String?,
            /**
             * 派送范围
             */
            val dispatchRange: String?,
            /**
             * 不派送范围
             */
            val notDispatchRange: String?,
            val allowAgentMoney: String?,
            /**
             * 允许到付
             */
            val allowToPayment: String?,
            /**
             * 外呼电话
             */
            val outerPhone: String?,
            val pic: String?,
            val pic1: String?,
            val pic2: String?,
            val pic3: String?,
            val pic4: String?,
            /**
             * 云客电话
             */
            val cloudPhone: String?,
            /**
             * 精准距离
             */
            var actualDistance: Float?
        ): Serializable
    }
}
