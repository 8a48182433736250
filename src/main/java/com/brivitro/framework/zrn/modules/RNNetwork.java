/*
 * Gives JavaScript the device's network type and a small HTTP client as the "ZRNNetwork" native
 * module. info maps the network-type label from NetworkUtils to a short JS value and returns it
 * through a callback. request turns a JS descriptor of url, method, params and headers into a
 * Retrofit call on the ApiService, which is built once per module instance. It sends either a JSON
 * body or query parameters depending on the method. The promise is then settled with the response
 * parsed into a map, or with the failure.
 */
package com.brivitro.framework.zrn.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.net.HttpClientBuilder;
import com.brivitro.framework.tools.NetworkUtils;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class RNNetwork extends LegoRNJavaModule {
    private final ApiService apiService = new HttpClientBuilder("https://gateway-test.example")
            .configure(false, true)
            .timeout(10)
            .create(ApiService.class);

    @Override
    @NonNull
    public String getName() {
        return "ZRNNetwork";
    }

    public RNNetwork(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void info(Callback resultCall) {
        Logger.log("RNNetwork, info");

        String result = "";
        String wifiName = "";

        String netType = NetworkUtils.getNetworkType();

        // Two status labels become "notReachable" and "unknow", the Wi-Fi label becomes "wifi" and
        // also reads the SSID, and 2G, 3G and 4G become "wwan". Any other label, such as "5G", is
        // passed through unchanged.
        switch (netType) {
            case "无网络":
                result = "notReachable";
                break;
            case "未知状态":
                result = "unknow";
                break;
            case "WiFI":
                wifiName = NetworkUtils.getSsid();
                result = "wifi";
                break;
            case "2G":
            case "3G":
            case "4G":
                result = "wwan";
                break;
            default:
                result = netType;
                break;
        }

        WritableMap map = Arguments.createMap();
        map.putString("type", result);
        // wifiName is added only when the SSID read returned text, so the key is absent when not
        // on Wi-Fi or when the SSID is empty.
        if (!TextUtils.isEmpty(wifiName)) {
            map.putString("wifiName", wifiName);
        }

        if (resultCall != null) {
            resultCall.invoke(map);
        }
    }

    @ReactMethod
    public void request(ReadableMap map, Promise resultPromise) {

        Logger.log("RNNetwork, request map=" + ReactJsonUtil.toJsonObjectString(map));
        if (map == null) {
            return;
        }
        String url = ReactJsonUtil.getStringOrEmpty(map, "url");
        // The method falls back to "GET" when the key is absent.
        String method = ReactJsonUtil.getStringOrDefault(map, "method", "GET");

        ReadableMap paramsMap = map.getMap("params");
        ReadableMap headerMap = map.getMap("headers");

        // Both objects are flattened to string maps. A null object yields an empty map.
        Map<String, String> params = toHashMap(paramsMap);
        Map<String, String> headers = toHashMap(headerMap);

        Call<ResponseBody> request;

        // OkHttp's check is false only for exactly "GET" and "HEAD". Any other method, including
        // "PUT" or a lowercase "get", goes through postRequest and is sent as POST. HEAD goes
        // through getRequest and is sent as GET.
        if (HttpMethod.permitsRequestBody(method)) {
            //post
            // 将参数转换为 RequestBody
            String json = ReactJsonUtil.toJsonObjectString(paramsMap);
            if (json == null) {
                json = "";
            }
            // The body is the original params object serialized as JSON, not the flattened string
            // map. A null serialization gives an empty body, and the null media type means the
            // body sets no Content-Type.
            RequestBody requestBody = RequestBody.create(null, json);
            request = apiService.postRequest(url, requestBody, headers);
        } else {
            //get
            request = apiService.getRequest(url, params, headers);
        }


        request.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for non-2xx statuses, so such responses throw
                    // here and end in reject. Any other exception from reading or converting the
                    // body also rejects.
                    String result = response.body().string();
                    if (resultPromise != null) {
                        WritableMap resultMap = ReactJsonUtil.jsonStringToWritableMap(result);

                        resultPromise.resolve(resultMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultPromise != null) {
                        resultPromise.reject(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (resultPromise != null) {
                    resultPromise.reject(t);
                }
            }
        });
    }

    /**
     * Flattens a JS object into string pairs for query parameters and headers. Because the result
     * is a HashMap, the key order is not kept. Null input gives an empty, non-null map, and
     * non-number values are taken via toString.
     */
    @NonNull
    protected Map<String, String> toHashMap(ReadableMap readableMap) {
        Map<String, String> result = new HashMap<>();
        if (readableMap != null) {
            Iterator iterator = readableMap.getEntryIterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                String value = entry.getValue().toString();
                // JS numbers arrive as Double. Whole values are written without ".0", so 3.0
                // becomes "3" while 2.5 stays "2.5". The long cast keeps whole values beyond the
                // int range, such as millisecond timestamps.
                if (entry.getValue() instanceof Double) {
                    double db = Double.parseDouble(value);
                    if (db == Math.rint(db)) {
                        value = String.valueOf((long) db);
                    }
                }
                result.put(entry.getKey(), value);
            }
        }
        return result;
    }

    public interface ApiService {
        //post请求方式
        @POST
        retrofit2.Call<ResponseBody> postRequest(@Url String url, @Body RequestBody params, @HeaderMap Map<String, String> headers);

        //get请求方式
        @GET
        retrofit2.Call<ResponseBody> getRequest(@Url String url, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);
    }
}
