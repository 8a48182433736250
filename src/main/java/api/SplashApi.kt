package api

import cn.obvatra.zhongtong.common.model.req.ImageUriReq
import cn.obvatra.zhongtong.common.model.resp.ImageUriResp

import com.brivitro.base.model.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 启动页图片
 */
interface SplashApi {

    /**
     * Banner pictures of the requested bannerType.
     */
    @POST("/BannerPicture_GetList")
    fun getImageUri(@Body req: ImageUriReq): Observable<HttpResult<ImageUriResp>>
}
