package com.brivitro.framework.imageviewer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 图片浏览初始化: 跟踪前台 Activity，供浏览弹窗使用
 */
public class ImageViewerInitializer {

    private static final ImageViewerInitializer INSTANCE = new ImageViewerInitializer();
    private boolean initialized;

    public static ImageViewerInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ImageViewerConfig.getInstance().activity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (ImageViewerConfig.getInstance().activity == activity) {
                    ImageViewerConfig.getInstance().activity = null;
                }
            }
        });
    }
}
