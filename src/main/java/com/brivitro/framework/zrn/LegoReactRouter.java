/*
 * Routes a URL to the right page opener through one shared router instance. URLs with the host
 * lego.zrn.com are rewritten by RnUtil and launched at once. URLs that RnUtil.isRnUrl accepts
 * first go through RnBundleManager.checkUpdate, and the launch waits for its asynchronous result.
 * Any other URL goes to a registered RnOpenAdapter if there is one, else to ZRouter. React Native
 * launches all end in startReactActivity, which picks a dev or release activity URL and opens it
 * with ZRouter. The asset and file entry points skip the lookup and build a moduleName URL
 * directly.
 */
package com.brivitro.framework.zrn;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.zrn.bean.OpenOption;
import com.brivitro.framework.zrn.cache.RnBundleManager;
import com.brivitro.framework.zrn.cache.RnCallbacks;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;
import com.brivitro.framework.zrn.utils.RnUtil;
import com.brivitro.router.RouterCallback;
import com.brivitro.router.ZRouter;

import java.util.Map;

public class LegoReactRouter {

    /**
     * Eager singleton, created when the class loads; the private constructor keeps getInstance as
     * the only way to reach it.
     */
    private static final LegoReactRouter instance = new LegoReactRouter();

    private LegoReactRouter() {
    }

    public static LegoReactRouter getInstance() {
        return instance;
    }

    /**
     * Shared path behind every URL-based open method. In the first two branches the OpenCallback
     * only hears onSuccess before the activity launch is handed off, or an error code. The bundle
     * argument is forwarded only in the final ZRouter fallback.
     */
    private void openInternal(@Nullable String originalURL, @Nullable Bundle bundle, @Nullable OpenOption option,
                              @Nullable OpenCallback callback, String... extraParams) {
        // Empty or null URLs fail fast with code 98, before the application context or the URI is
        // touched.
        if (TextUtils.isEmpty(originalURL)) {
            Logger.error("LegoReactRouter, open url is empty");
            if (callback != null) {
                callback.onError(98, AppUtils.getString(R.string.lego_zrn_url_empty));
            }
            return;
        }
        // Pages are started from the application context held by ZrnManager, not from a caller's
        // activity.
        final Context context = ZrnManager.getInstance().getApplication();
        // A null option is replaced with a default OpenOption, so the activity URL builders
        // further down always receive a non-null option from this path.
        final OpenOption openOption = (option == null)
                ? new OpenOption()
                : option;
        final Uri originalUri = Uri.parse(originalURL);
        // The query parameters are parsed once from the untouched URL. Both React Native branches
        // use them to carry the caller's parameters into the rewritten URL.
        final Map<String, String> originalQueryParams = RnUtil.getQueryParams(originalUri);

        if (TextUtils.equals(originalUri.getHost(), "lego.zrn.com")) {
            Logger.info("LegoReactRouter, open react-native page for baohe and url=" + originalURL);
            // No version lookup is done here, so null is passed as the version result to
            // startReactActivity.
            final String finalURL = RnUtil.convertUrlWithParamsForBaoHe(originalURL, originalQueryParams);
            if (callback != null) {
                callback.onSuccess();
            }
            // open react-native page for baohe
            startReactActivity(context, finalURL, null, openOption, extraParams);
        } else if (RnUtil.isRnUrl(originalURL)) {
            Logger.info("LegoReactRouter, open react-native page and url=" + originalURL);
            // checkUpdate answers asynchronously. The callback and the launch both happen inside
            // onVersion or onError, so this method returns before the page opens.
            RnBundleManager.getInstance().checkUpdate(originalURL, new RnCallbacks.VersionFetchCallback() {

                @Override
                public void onVersion(String finalURL, RnVersionResult result) {
                    // With a null result the URL delivered by checkUpdate is used exactly as
                    // given, with no diff type, appKey or version appended. For a result with
                    // appKey "a" and versionCode "3", finalURL gains appKey=a and then version=3
                    // before the original parameters are merged back in.
                    if (result != null) {
                        finalURL = RnUtil.appendDiffType(finalURL);
                        if (!TextUtils.isEmpty(result.appKey)) {
                            finalURL = RnUtil.appendQueryParam(finalURL, "appKey", result.appKey);
                        }
                        if (!TextUtils.isEmpty(result.versionCode)) {
                            finalURL = RnUtil.appendQueryParam(finalURL, "version", result.versionCode);
                        }
                        // This merge runs last, after the appended keys, so the caller's original
                        // query parameters are combined into the final URL.
                        finalURL = RnUtil.convertUrlWithParams(originalURL, finalURL, originalQueryParams);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // The same result object is passed on, so the activity URL builder can use the
                    // fetched version data.
                    startReactActivity(context, finalURL, result, openOption, extraParams);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // The error code and message from the version check go to the caller
                    // unchanged, and no page is started.
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });

        } else {
            Logger.info("LegoReactRouter, open primitive activity and url=" + originalURL);
            // A registered adapter takes precedence over ZRouter for non React Native URLs. It
            // gets the original URL, without the bundle or extraParams.
            if (OpenAdapterHolder.getInstance().getRnOpenAdapter() != null) {
                Logger.info("LegoReactRouter, open primitive activity and getRnOpenAdapter() not null");
                if (callback != null) {
                    callback.onSuccess();
                }
                // open primitive page when url is not react-native
                OpenAdapterHolder.getInstance().getRnOpenAdapter().open(context, originalURL);
            } else {
                Logger.info("LegoReactRouter, open primitive activity and getRnOpenAdapter() is null");
                // open primitive page when url is not react-native
                ZRouter.open(originalURL, new RouterCallback() {
                    @Override
                    public boolean beforeOpen(String uri) {
                        // Returns false for every URI; no check is done here before the open.
                        return false;
                    }

                    @Override
                    public void afterOpen(String uri) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void notFound(String uri) {
                        if (callback != null) {
                            callback.onError(96, "Failed to open native page because it didn't found");
                        }
                    }
                }, bundle, null, null, extraParams);
            }
        }

    }

    /**
     * The size is applied only when both dimensions are positive. A zero or negative value in
     * either one leaves the new view without layout params set here.
     */
    public LegoReactRootView createRootView(@NonNull Context context, int rnPageWidth, int rnPageHeight) {
        LegoReactRootView reactRootView = new LegoReactRootView(context);
        if (rnPageWidth > 0 && rnPageHeight > 0) {
            reactRootView.setLayoutParams(new ViewGroup.LayoutParams(rnPageWidth, rnPageHeight));
        }
        return reactRootView;
    }

    @Deprecated
    public void openUrl(@NonNull Activity activityContext, @Nullable String originalURL) {
        openInternal(originalURL, null, null, null);
    }

    @Deprecated
    public void openUrlWithCallback(@NonNull Activity activityContext, @Nullable String originalURL,
                                    @Nullable OpenCallback callback) {
        openInternal(originalURL, null, null, callback);
    }

    @Deprecated
    public void openUrlWithOption(@NonNull Activity activityContext, @Nullable String originalURL,
                                  @Nullable OpenOption openOption, @Nullable OpenCallback callback) {
        openInternal(originalURL, null, openOption, callback);
    }

    /**
     * Public entry that exposes every argument of openInternal, including the bundle that only the
     * ZRouter fallback uses.
     */
    public void openWithBundle(@Nullable String originalURL, @Nullable Bundle bundle, @Nullable OpenOption openOption, @Nullable OpenCallback callback, String... extraParams) {
        openInternal(originalURL, bundle, openOption, callback, extraParams);
    }

    /**
     * Variant that passes a null bundle.
     */
    public void openWithOption(@Nullable String originalURL, @Nullable OpenOption openOption, @Nullable OpenCallback callback, String... extraParams) {
        openWithBundle(originalURL, null, openOption, callback, extraParams);
    }

    /**
     * Variant with no option and no callback, so a null option becomes a default one in
     * openInternal.
     */
    public void openWithParams(@Nullable String originalURL, String... extraParams) {
        openWithOption(originalURL, null, null, extraParams);
    }

    public void openFromAssets(@NonNull Activity activityContext, @Nullable String assetURL,
                               @Nullable String mainComponentName, @NonNull OpenCallback callback) {
        openFromAssetsWithOption(activityContext, assetURL, mainComponentName, null, callback);
    }

    /**
     * Opens a bundle that ships in the app assets without any version lookup. An empty assetURL
     * gives code 98 and an empty component name gives 97. extraParams are not taken or forwarded
     * here.
     */
    public void openFromAssetsWithOption(@NonNull Activity activityContext, @Nullable String assetURL,
                                         @Nullable String mainComponentName, @Nullable OpenOption openOption, @Nullable OpenCallback callback) {
        if (TextUtils.isEmpty(assetURL)) {
            Logger.error("LegoReactRouter, openFromAssets assetURL is empty");
            if (callback != null) {
                callback.onError(98, AppUtils.getString(R.string.lego_zrn_url_empty));
            }
            return;
        }
        if (TextUtils.isEmpty(mainComponentName)) {
            Logger.error("LegoReactRouter, openFromAssets moduleName is empty");
            if (callback != null) {
                callback.onError(97, AppUtils.getString(R.string.lego_zrn_module_empty));
            }
            return;
        }
        final OpenOption localOpenOption = (openOption == null)
                ? new OpenOption()
                : openOption;
        Logger.info("LegoReactRouter, openFromAssets and assetURL=" + assetURL);
        // The component name becomes a query pair, for example "Home" gives moduleName=Home, which
        // buildUrl attaches to the converted asset URL.
        final String moduleName = "moduleName="
                + mainComponentName;
        final String finalURL = RnUtil.buildUrl(RnUtil.toAssetsUrl(assetURL), moduleName);
        // As in the URL path, onSuccess fires before the activity is started.
        if (callback != null) {
            callback.onSuccess();
        }
        startReactActivity(activityContext, finalURL, null, localOpenOption);
    }

    public void openFromFile(@NonNull Activity activityContext, @Nullable String filePath,
                             @Nullable String mainComponentName, @Nullable OpenCallback callback) {
        openFromFileWithOption(activityContext, filePath, mainComponentName, null, callback);
    }

    /**
     * Same flow as the asset variant, but the file path is given to buildUrl without asset
     * conversion and with the same error codes 98 and 97.
     */
    public void openFromFileWithOption(@NonNull Activity activityContext, @Nullable String filePath,
                                       @Nullable String mainComponentName, @Nullable OpenOption openOption, @Nullable OpenCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            Logger.error("LegoReactRouter, openFromFile filePath is empty");
            if (callback != null) {
                callback.onError(98, AppUtils.getString(R.string.lego_zrn_url_empty));
            }
            return;
        }
        if (TextUtils.isEmpty(mainComponentName)) {
            Logger.error("LegoReactRouter, openFromFile moduleName is empty");
            if (callback != null) {
                callback.onError(97, AppUtils.getString(R.string.lego_zrn_module_empty));
            }
            return;
        }
        final OpenOption localOpenOption = (openOption == null)
                ? new OpenOption()
                : openOption;
        Logger.info("LegoReactRouter, openFromFile and filePath=" + filePath);
        final String moduleName = "moduleName="
                + mainComponentName;
        final String finalURL = RnUtil.buildUrl(filePath, moduleName);
        if (callback != null) {
            callback.onSuccess();
        }
        startReactActivity(activityContext, finalURL, null, localOpenOption);
    }

    /**
     * Prepares an app's JS module ahead of time from its version data. Failures are only logged
     * and nothing is reported back to the caller.
     */
    public void preloadApp(@Nullable final String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            Logger.error("LegoReactRouter, appKey is empty");
            return;
        }
        final RnBundleManager rnBundleManager = RnBundleManager.getInstance();
        rnBundleManager.checkVersion(appKey, new RnCallbacks.VersionCheckCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.info("LegoReactRouter, prepare open failure code=" + errorCode + " msg=" + errorMsg);
            }

            @Override
            public void onVersion(RnVersionResult result) {
                // The bundle's Android base URL and its bundle file path are handed to ZrnManager
                // to run the JS module under the given appKey.
                String baseUrl = result.androidUrl;
                String fileName = result.getBundleFilePath();
                ZrnManager.getInstance().runJsModule(appKey, baseUrl, fileName);
            }
        });
    }

    /**
     * Launch without an option or extraParams; the chosen activity's buildUrl receives a null
     * option.
     */
    public void startReactPage(@NonNull Context context, @NonNull String finalURL, @Nullable RnVersionResult result) {
        startReactActivity(context, finalURL, result, null);
    }

    public void startReactActivity(@NonNull Context context, @NonNull String finalURL,
                                   @Nullable RnVersionResult result, @Nullable OpenOption openOption, String... extraParams) {
        String openUrl;
        // When RnUtil.isDownloadable accepts the URL, LegoDevReactActivity builds the activity
        // URL; in every other case LegoReactActivity does.
        if (RnUtil.isDownloadable(finalURL)) {
            Logger.info("LegoReactRouter, startReactActivity for debug mode");
            openUrl = LegoDevReactActivity.buildUrl(finalURL, result, openOption);
        } else {
            Logger.info("LegoReactRouter, startReactActivity for release mode");
            openUrl = LegoReactActivity.buildUrl(finalURL, result, openOption);
        }
        Logger.info("LegoReactRouter, startReactActivity path=" + openUrl);
        // extraParams are passed to ZRouter together with the built activity URL.
        ZRouter.open(openUrl, extraParams);
    }

    /**
     * Callers get either onSuccess or onError with a code. Codes 96, 97 and 98 come from this
     * class, and other codes come from the version check.
     */
    public interface OpenCallback {

        void onSuccess();

        void onError(int errorCode, String errorMsg);
    }
}
