/*
 * Retrofit declaration of the business-system logoff call, returning a wrapped string result.
 */
package api;

import com.brivitro.base.model.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface LogOffApi {
    // 业务系统注销
    @POST("auth_account_logOff")
    Observable<HttpResult<String>> logOff();
}
