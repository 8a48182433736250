package api;

import cn.obvatra.zhongtong.api.entity.response.GetVerifyImageResponse;

import com.brivitro.base.model.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.POST;

/*
 * 验证码相关
 *
 */
public interface CaptchaApi {
    /*
     * 获取验证图片
     */
    @POST("/captcha/image")
    Observable<HttpResult<GetVerifyImageResponse>> getVerifyImage();

}
