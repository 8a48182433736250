/*
 * Requests splash banner data and, when any item carries banner type 6, caches the whole response
 * in SpConstants.splash. SplashActivity reads that cache later.
 */
package cn.obvatra.zhongtong.module.splash.viewmodel

import api.SplashApi
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.common.model.req.ImageUriReq
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService

class SplashViewModel : HttpViewModel() {

    companion object {
        private const val splashBannerType = 6
    }

    /**
     * Created on the first initImage call.
     */
    val service: SplashApi by lazy { SplashApi::class.java.createService() }

    fun initImage() {
        service.getImageUri(ImageUriReq(splashBannerType)).executeResult(
            checkFail = { _, _ -> false },
            onSuccess = { resp ->
                resp.items?.forEach { item ->
                    if (item.bannerType == splashBannerType) {
                        // Stores the entire response, once per matching item. SplashActivity then
                        // shows the last item, whatever its type.
                        SpConstants.splash = resp
                    }
                }
            })
    }

}
