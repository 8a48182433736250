/*
 * Retrofit interface with generic POST and GET calls whose relative path is supplied at call time,
 * each taking per-request headers as a map.
 */
package api;

import com.brivitro.net.BHttpResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {

    /**
     * encoded = true inserts the path as given, without percent-encoding, so slashes in it keep
     * separating URL segments.
     */
    @POST("{msgType}")
    Observable<BHttpResult> post(@Path(value = "msgType", encoded = true) String path, @Body RequestBody requestBody,  @HeaderMap Map<String, Object> headers);

    @GET("{path}")
    Observable<BHttpResult> get(@Path(value = "path", encoded = true) String httpUrl,@HeaderMap Map<String, Object> headers);

    /**
     * Same request as post, but returned as a Call with the raw body.
     */
    @POST("{msgType}")
    Call<ResponseBody> postSync(@Path(value = "msgType", encoded = true) String path, @Body RequestBody requestBody,  @HeaderMap Map<String, Object> headers);
}
