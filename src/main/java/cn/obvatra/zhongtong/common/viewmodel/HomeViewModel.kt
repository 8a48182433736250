/*
 * Home screen state. loadData fills banners, first from the cached SpConstants.banner and then
 * from the server, and queryBillStates fills billStates for the given codes. Both network calls go
 * through HttpViewModel's executeResult.
 */
package cn.obvatra.zhongtong.common.viewmodel

import androidx.lifecycle.MutableLiveData
import api.SplashApi
import api.UserApi
import cn.obvatra.zhongtong.api.entity.request.GetBillStatesRequest
import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.common.model.req.ImageUriReq
import cn.obvatra.zhongtong.common.model.resp.ImageUriResp
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService

/**
 * 首页：轮播图与查件记录的最新状态
 */
class HomeViewModel : HttpViewModel() {

    companion object {
        /**
         * The same value filters the cache and is sent in the request, so the cached and fresh
         * lists hold the same kind of banner.
         */
        private const val homeBannerType = 1
    }

    /**
     * Services are created on first use, not together with the view model.
     */
    private val imageService: SplashApi by lazy { SplashApi::class.java.createService() }
    private val userService: UserApi by lazy { UserApi::class.java.createService() }

    private val banners = MutableLiveData<List<ImageUriResp.ItemsBean?>>()
    private val billStates = MutableLiveData<List<GetBillStatesResponse.ItemsBean>?>()

    fun getBanners(): MutableLiveData<List<ImageUriResp.ItemsBean?>> = banners

    fun getBillStates(): MutableLiveData<List<GetBillStatesResponse.ItemsBean>?> = billStates

    /**
     * Shows the banners cached by the last start first, then replaces them with the server's.
     */
    fun loadData() {
        // With no cache, nothing is posted here. A failed request later leaves the cached list, if
        // any, in place.
        SpConstants.banner?.items?.filter { it.bannerType == homeBannerType }?.let { banners.value = it }
        // On success the whole answer is cached before filtering, so all banner types are kept for
        // the next start.
        imageService.getImageUri(ImageUriReq(homeBannerType)).executeResult(
            showLoading = false,
            onSuccess = { resp ->
                SpConstants.banner = resp
                banners.value = resp.items?.filter { it.bannerType == homeBannerType }
            })
    }

    /**
     * 查询运单最新状态；下拉刷新时不显示加载框，结束时收起刷新头
     */
    fun queryBillStates(billCodes: List<String>, refreshing: Boolean) {
        // Failure posts null rather than an empty list, so observers can tell a failed query from
        // one with no items. The refresh status is finished either way.
        userService.getBillStates(GetBillStatesRequest(billCodes)).executeResult(
            showLoading = !refreshing,
            onFinish = { refreshStatus.value = RefreshStatus.FINISH },
            onFail = { billStates.value = null },
            onSuccess = { billStates.value = it.items })
    }
}
