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

    val service: SplashApi by lazy { createService(SplashApi::class.java) }

    /**
     * The result is only cached for the next launch; the current splash has already read
     * SpConstants before this returns.
     */
    fun initImage() {
        executeResult3(call = service.getImageUri(ImageUriReq(splashBannerType)),
            error = { _, _ -> false },
            insuccess = {
                items?.forEach { item ->
                    if (item.bannerType == splashBannerType) {
                        SpConstants.setSplash(this)
                    }
                }
            })
    }

}
