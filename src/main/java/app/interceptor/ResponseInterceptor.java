/*
 * Every response body is read as text and parsed as a BHttpResult. Only a B401 error code,
 * together with a stored refresh token and a renewal that yields an access token, leads to a
 * retry. Every other outcome (no body, text that is not JSON, another code, no refresh token, a
 * failed renewal) returns the response rebuilt from the text that was read.
 */
package app.interceptor;

import android.text.TextUtils;

import cn.obvatra.businesses.api.bbus.entity.BTokenInfo;
import cn.obvatra.businesses.api.bbus.repository.BTokenManager;

import com.google.gson.JsonSyntaxException;
import com.brivitro.net.BHttpResult;
import com.brivitro.net.util.JsonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * When the gateway answers that the merchant access token is no longer valid (B401), the token is
 * renewed with the stored refresh token and the call is sent once more with the new one.
 */
public class ResponseInterceptor implements Interceptor {
    /**
     * This is compared with the errCode in the parsed body, not with the HTTP status, so a B401
     * can arrive inside an ordinary successful HTTP response.
     */
    private static final String TOKEN_INVALID = "B401";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        // The body can be read only once, so the answer is rebuilt from the text read here.
        String content = body.string();
        // The rebuilt body keeps the original content type, so callers decode it the same way as
        // the original body.
        Response answer = response.newBuilder().body(ResponseBody.create(body.contentType(), content)).build();
        BHttpResult<?> result;
        try {
            // Only JsonSyntaxException is caught; any other failure from the parser propagates to
            // the caller.
            result = JsonUtils.fromJsonString(content, BHttpResult.class);
        } catch (JsonSyntaxException e) {
            return answer;
        }
        if (result == null || !TOKEN_INVALID.equals(result.getErrCode())) {
            return answer;
        }
        String refreshToken = BTokenManager.getBTokenInfo().getRefresh_token();
        if (TextUtils.isEmpty(refreshToken)) {
            return answer;
        }
        // The renewal runs on this interceptor's thread and returns its result directly, so the
        // original call waits for it.
        BTokenInfo renewed = BTokenManager.refreshToken(refreshToken);
        if (renewed == null || TextUtils.isEmpty(renewed.getAccess_token())) {
            return answer;
        }
        // The first answer is closed because it is being discarded. The retry is sent down the
        // chain, not through this interceptor again, so a call is renewed at most once.
        answer.close();
        return chain.proceed(request.newBuilder().header("access_token", renewed.getAccess_token()).build());
    }
}
