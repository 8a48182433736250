/*
 * Holds one location result as immutable, serializable fields: a success flag, coordinates, and
 * the address split into parts. A platform Location can be attached, but only in memory.
 */
package cn.obvatra.zhongtong.common.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 *  地址点
 */
@Keep
data class Location(
    /*
     * 是否获取地址成功
     */
    val isSuccess: Boolean,
    /*
     * 纬度
     */
    val latitude: Double,
    /*
     * 经度
     */
    val longitude: Double,
    /*
     * 省
     */
    val province: String,
    /*
     * 市
     */
    val city: String,
    /*
     * 区/县
     */
    val district: String,
    /*
     * 具体位置
     */
    val address: String,
    /*
     * 国家
     */
    val country: String,
    /*
     * 街道
     */
    val street: String,
    /*
     * 街道号码
     */
    val streetNum: String,
    /*
     * 区域 aoi
     */
    val aoiName: String,
    /**
     *  兴趣点名称
     */
    val poiName: String
) : Serializable {
    /**
     * Transient, so a deserialized copy has null here. It is declared outside the constructor, so
     * equals, hashCode and copy ignore it.
     */
    @Transient
    var location: android.location.Location? = null
}
