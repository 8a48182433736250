/*
 * Coordinates to turn into an address; mapType defaults to 0.
 */
package cn.obvatra.zhongtong.module.address.model.req

data class LocationToAddressReq(
    val lat:Double,
    val lng:Double,
    val mapType:Int = 0
)
