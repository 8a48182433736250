/*
 * Extra service options for a send; cod defaults to null and safecode to false.
 */
package cn.obvatra.zhongtong.module.send.model

import java.io.Serializable

class ValueAddedServicesEntity(
    val cod: String? = null, //代收货款
    val safecode: Boolean = false
) : Serializable
