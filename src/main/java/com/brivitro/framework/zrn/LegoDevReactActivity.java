/*
 * Runs the React Native page against a development packager instead of a downloaded bundle. It
 * takes the launch, routing and title-bar flow from LegoReactActivity and overrides only the steps
 * that would fetch or wait. loadBundle and runWhenReady act at once. loadFromUrl(null) then points
 * the packager connection at the host taken from the launch downloadUrl.
 */
package com.brivitro.framework.zrn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactActivityDelegate;
import com.brivitro.framework.zrn.bean.LaunchOption;
import com.brivitro.framework.zrn.bean.OpenOption;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;
import com.brivitro.router.annotation.Router;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 调试用的Activity
 */
@Router(path = "https://com.brivitro.framework.zrn/legodevreactactivity")
public class LegoDevReactActivity extends LegoReactActivity {

    /**
     * Set from createReactActivityDelegate, which ReactActivity calls while it is being
     * constructed; it has no initializer, so that assignment is not overwritten afterwards.
     */
    private LegoDevReactActivityDelegate delegate;

    /**
     * Builds the same extras as the parent's createIntent but targets this class; without
     * fromZRouter the non-router branch of parseLaunchOption reads them.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull String loadUrl,
                                      @Nullable RnVersionResult rnVersionResult,
                                      @Nullable OpenOption openOption,
                                      String... callbackMethods) {
        Intent intent  = new Intent(context, LegoDevReactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LOAD_URL, loadUrl);
        bundle.putParcelable(KEY_VERSION_RESULT, rnVersionResult);
        bundle.putParcelable(KEY_OPEN_OPTION, openOption);
        bundle.putStringArray(KEY_CALLBACK_METHODS, callbackMethods);
        intent.putExtras(bundle);
        return intent;
    }

    public static String buildUrl(@NonNull String loadUrl,
                                  @Nullable RnVersionResult rnVersionResult,
                                  @Nullable OpenOption openOption) {
        // loadUrl is form-encoded with URLEncoder, while the JSON values below go through
        // Uri.encode. If encoding throws, the raw loadUrl is used.
        try {
            loadUrl = URLEncoder.encode(loadUrl,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://com.brivitro.framework.zrn/legodevreactactivity?"+
                "fromZRouter=true&"+
                "loadUrl="+loadUrl+"&"+
                KEY_VERSION_RESULT+"="+Uri.encode(rnVersionResult!= null ? rnVersionResult.toJson(): "")+"&"+
                KEY_OPEN_OPTION+"="+Uri.encode(openOption!= null ? openOption.toJson(): "");
        return url;
    }

    @Override
    protected void runWhenReady(@NonNull Runnable command) {
        // Runs at once instead of waiting for a React context.
        command.run();
    }

    /**
     * Skips the download; onLoadSuccess(null) then reaches loadFromUrl(null) below, which only
     * sets the packager host.
     */
    @Override
    protected void loadBundle(@NonNull LaunchOption option) {
        //调试用
        onLoadSuccess(null);
    }

    @NonNull
    @Override
    protected LegoReactDelegate getLegoDelegate() {
        return delegate;
    }

    @Override
    protected boolean loadFromUrl(@Nullable String downloadUrl) {
        // A real path still loads the script as the parent does.
        if (downloadUrl != null){
            return super.loadFromUrl(downloadUrl);
        }
        // For example, a downloadUrl with host devhost and port 8081 gives the authority
        // devhost:8081. Returning true lets onLoadSuccess go on to loadApp.
        String authority = Uri.parse(launchOption.downloadUrl).getAuthority();
        setDebugServerHost(authority);
        return true;
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        delegate = new LegoDevReactActivityDelegate(this, getMainComponentName());
        return delegate;
    }
}
