/*
 * Returns whatever createService builds for the AddressApi interface on each invoke.
 */
package cn.obvatra.zhongtong.module.address.viewmodel

import app.address.api.AddressApi
import com.brivitro.ztohttp.ext.createService

private object AddressApiFactory : () -> AddressApi {
    override fun invoke(): AddressApi {
        return createService(AddressApi::class.java)
    }
}
