/*
 * Builds Retrofit ApiService instances and wraps requests as RxJava Observables. Two lazily
 * created statics are shared: apiService, built with the base URL, and gatewayService, built by
 * whichever gateway method runs first, with or without a base URL, and kept afterwards. Non-async
 * methods apply ResultTransformer with no scheduler change, while async and gateway methods
 * subscribe on io and observe on the main thread without it. Null header maps become empty ones.
 * postMessageSync builds a new service for each call and blocks.
 */
package cn.obvatra.businesses.api.bbus.repository;

import api.ApiService;
import app.http.OkHttpClientProvider;

import com.brivitro.net.ResultTransformer;
import com.brivitro.net.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class HttpRequests {
    private static ApiService apiService;
    private static ApiService gatewayService;

    public static <S> S createService(Class<S> service) {
        return ServiceFactory.createServiceWithBaseUrl(
                System.getProperty("backend.baseUrl") == null ? "https://merchant-service-platform.gw.courier.example" : System.getProperty("backend.baseUrl") + "/merchant/",
                new OkHttpClientProvider().create(), service);
    }

    /**
     * Builds a service through ServiceFactory with no base URL and a new OkHttp client.
     */
    public static <S> S createServiceNoBaseUrl(Class<S> service) {
        return ServiceFactory.createService(new OkHttpClientProvider().create(), service);
    }

    public static Observable get(String url) {
        return getWithHeaders(url, new HashMap<>());
    }

    public static Observable postMessage(String msgType, String jsonBody) {
        return postMessageWithHeaders(msgType, jsonBody, new HashMap<>());
    }

    /**
     * Creates apiService on first use; later calls reuse it.
     */
    public static Observable getWithHeaders(String url, Map<String, Object> headers) {
        if (apiService == null) {
            synchronized (ApiService.class) {
                apiService = createService(ApiService.class);
            }
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        // No schedulers are set, so the request runs on whatever thread subscribes.
        return apiService.get(url, headers)
                .compose(ResultTransformer.resultTransformer());
    }

    public static Observable getWithHeadersAsync(String url, Map<String, Object> headers) {
        if (apiService == null) {
            synchronized (ApiService.class) {
                apiService = createService(ApiService.class);
            }
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        // ResultTransformer is not applied here, so subscribers get the service's raw emissions.
        return apiService.get(url, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable getByUrlWithHeaders(String url, Map<String, Object> headers) {
        // gatewayService is also filled by postByUrlAsync without a base URL; whichever method
        // runs first decides which kind is kept.
        if (gatewayService == null) {

            synchronized (ApiService.class) {
                gatewayService = createService(ApiService.class);
            }
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        return gatewayService.get(url, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable getByUrl(String url) {
        return getByUrlWithHeaders(url, new HashMap<>());
    }

    public static Observable postMessageWithHeaders(String msgType, String jsonBody, Map<String, Object> headers) {
        if (apiService == null) {
            synchronized (ApiService.class) {
                apiService = createService(ApiService.class);
            }
        }
        // The JSON string is sent as-is with an application/json media type.
        RequestBody jBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
        if (headers == null) {
            headers = new HashMap<>();
        }
        return apiService.post(msgType, jBody, headers)
                .compose(ResultTransformer.resultTransformer());
    }

    public static Observable postMessageAsync(String msgType, String jsonBody, Map<String, Object> headers) {
        if (apiService == null) {
            synchronized (ApiService.class) {
                apiService = createService(ApiService.class);
            }
        }
        RequestBody jBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
        if (headers == null) {
            headers = new HashMap<>();
        }
        return apiService.post(msgType, jBody, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable postByUrl(String url, String jsonBody) {
        // Delegates to the async variant, so it gets io and main-thread scheduling.
        return postByUrlAsync(url, jsonBody, new HashMap<>());
    }

    public static Observable postByUrlAsync(String url, String jsonBody, Map<String, Object> headers) {
        if (gatewayService == null) {
            synchronized (ApiService.class) {
                gatewayService = createServiceNoBaseUrl(ApiService.class);
            }
        }
        RequestBody jBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
        if (headers == null) {
            headers = new HashMap<>();
        }
        return gatewayService.post(url, jBody, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*B端刷新token数据请求*/
    public static String postMessageSync(String msgType, String jsonBody, Map<String, Object> headers) {
        // Returns the body text for a successful HTTP status, and an empty string for any other
        // status or any exception. The finally block closes the body when a response exists.
        Response<ResponseBody> execute = null;
        try {
            RequestBody jBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
            if (headers == null) {
                headers = new HashMap<>();
            }
            execute = createService(ApiService.class).postSync(msgType, jBody, headers).execute();

            if (execute != null&&execute.isSuccessful()) {
                // Reading the body here, before finally closes it, keeps the text available after
                // the stream is released.
                return execute.body().string();
            }else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (execute != null) {
                try {
                    execute.body().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

}
