/*
 * Connects the cache to the version backend and the bundle downloader. The constructor builds a
 * Retrofit RNService for the given base URL. queryVersionList and queryVersion enqueue
 * asynchronous calls and turn each outcome into one callback invocation, while downloadBundle runs
 * BundleDownloader synchronously on the caller's thread. Codes are shared: 101 covers a transport
 * failure, a false status or a missing body, and 99 a successful envelope with no result.
 * Downloads report the downloader's own codes.
 */
package com.brivitro.framework.zrn.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.brivitro.framework.net.HttpClientBuilder;
import com.brivitro.base.model.HttpResult;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.zrn.R;
import com.brivitro.framework.zrn.cache.bean.RNVersion;
import com.brivitro.framework.zrn.cache.bean.RNVersionListResult;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RnVersionApi {

    /**
     * Exactly one of the two methods is called per request when a callback is given; a null
     * callback is allowed and the outcome is dropped.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);
        void onError(int code, String message);
    }

    private final RNService service;

    /**
     * debug is passed to HttpClientBuilder.setDebug, and the service is created once and reused
     * for every query.
     */
    public RnVersionApi(String baseUrl, boolean debug) {
        HttpClientBuilder clientBuilder = new HttpClientBuilder(baseUrl).setDebug(debug);
        service = clientBuilder.create(RNService.class);
    }

    /**
     * Queries versions for several bundles in one request; the result reaches callback when
     * Retrofit completes the enqueued call.
     */
    public void queryVersionList(RNVersion rnVersion, final ResultCallback<RNVersionListResult> callback) {
        service.batchQueryVersion(rnVersion).enqueue(
            new Callback<HttpResult<RNVersionListResult>>() {
                @Override
                public void onFailure(@NonNull Call<HttpResult<RNVersionListResult>> call, @NonNull Throwable t) {
                    if (callback != null) {
                        callback.onError(101, t.getMessage());
                    }
                }
                @Override
                public void onResponse(@NonNull Call<HttpResult<RNVersionListResult>> call, @NonNull Response<HttpResult<RNVersionListResult>> response) {
                    // A null body, which Retrofit produces for non-2xx responses, is reported as
                    // 101 with the localized check-failed text.
                    HttpResult<RNVersionListResult> versionResultHttpResult = response.body();
                    if (versionResultHttpResult != null) {
                        // A false status means the server rejected the request, and its message is
                        // passed on with code 101.
                        if (!versionResultHttpResult.isStatus()) {
                            if (callback != null) {
                                callback.onError(101, versionResultHttpResult.getMessage());
                            }
                        } else {
                            RNVersionListResult versionResult = versionResultHttpResult.getResult();
                            if (versionResult != null) {
                                // An empty appKey from the server falls back to the requested appKey.
                                versionResult.appKey = TextUtils.isEmpty(versionResult.appKey) ? rnVersion.appKey : versionResult.appKey;

                                if (callback != null) {
                                    callback.onSuccess(versionResult);
                                }
                            } else {
                                if (callback != null) {
                                    // A successful envelope without a result reports 99 with the
                                    // localized no-data text.
                                    callback.onError(99, AppUtils.getString(R.string.lego_rn_no_data));
                                }
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(101, AppUtils.getString(R.string.lego_rn_check_version_failed));
                        }
                    }
                }
            }
        );
    }

    /**
     * Blocks until the download ends, so it must not be called on the main thread. On success the
     * callback receives the requested path string rather than the File.
     */
    @WorkerThread
    public void downloadBundle(String url, final String path, final ResultCallback<String> callback) {
        BundleDownloader.getInstance().download(url, path, new BundleDownloader.DownloadListener() {
            @Override
            public void onSuccess(File targetFile) {
                if (callback != null) {
                    callback.onSuccess(path);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // The downloader's codes 105 to 110 pass through unchanged.
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }


    //申请版本查询
    public void queryVersion(RNVersion rnVersion, final ResultCallback<RnVersionResult> callback) {
        // Queries a single bundle's version; replies are handled the same way as in
        // queryVersionList.
        service.queryVersion(rnVersion).enqueue(
                new Callback<HttpResult<RnVersionResult>>() {
                    @Override
                    public void onFailure(@NonNull Call<HttpResult<RnVersionResult>> call, @NonNull Throwable t) {
                        if (callback != null) {
                            callback.onError(101, t.getMessage());
                        }
                    }
                    @Override
                    public void onResponse(@NonNull Call<HttpResult<RnVersionResult>> call, @NonNull Response<HttpResult<RnVersionResult>> response) {
                        HttpResult<RnVersionResult> versionResultHttpResult = response.body();
                        if (versionResultHttpResult != null) {
                            if (!versionResultHttpResult.isStatus()) {
                                if (callback != null) {
                                    callback.onError(101, versionResultHttpResult.getMessage());
                                }
                            } else {
                                RnVersionResult versionResult = versionResultHttpResult.getResult();
                                if (versionResult != null) {
                                    // Results of this query are marked with resultType 0 before
                                    // delivery, and an empty appKey is filled from the request as
                                    // in queryVersionList.
                                    versionResult.resultType = 0;
                                    versionResult.appKey = TextUtils.isEmpty(versionResult.appKey) ? rnVersion.appKey : versionResult.appKey;

                                    if (callback != null) {
                                        callback.onSuccess(versionResult);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(99, AppUtils.getString(R.string.lego_rn_no_data));
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(101, AppUtils.getString(R.string.lego_rn_check_version_failed));
                            }
                        }
                    }
                }
            );
    }
}
