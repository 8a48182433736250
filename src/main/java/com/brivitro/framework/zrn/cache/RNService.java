/*
 * Retrofit interface for RN version queries: a batch query and a single query, both sent as POST
 * with an RNVersion body. Responses come wrapped in HttpResult. The String constants are base
 * addresses for different environments.
 */
package com.brivitro.framework.zrn.cache;

import androidx.annotation.Keep;

import com.brivitro.base.model.HttpResult;
import com.brivitro.framework.zrn.cache.bean.RNVersion;
import com.brivitro.framework.zrn.cache.bean.RNVersionListResult;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@Keep
public interface RNService {

    /**
     * Returns a list result for a batch request; queryVersion below returns one RnVersionResult.
     */
    @POST("/version/rn/query/app")
    Call<HttpResult<RNVersionListResult>> batchQueryVersion(@Body RNVersion rnVersion);

    @POST("/version/rn/query")
    Call<HttpResult<RnVersionResult>> queryVersion(@Body RNVersion rnVersion);

    /**
     * Interface fields are implicitly public static final.
     */
    String QA_URL = "https://portal-test.example";
    String PRO_URL = "https://portal.example";
    String SITE_URL = "http://10.9.26.142:8081";
    String DEV_URL = "http://10.9.22.36:8081";
}
