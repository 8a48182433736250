/*
 * Keeps ImageViewerConfig.activity pointing at the most recently resumed activity, using a single
 * lifecycle callback registered on the application.
 */
package com.brivitro.framework.imageviewer;

import android.app.Activity;
import android.app.Application;

import com.brivitro.framework.zrn.react.LifecycleCallbacksAdapter;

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
        // Registers once per process. A null application is ignored and does not mark the
        // initializer done, so a later call can still register.
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacksAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                ImageViewerConfig.getInstance().activity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is the recorded one, so finishing a
                // background activity leaves the front one in place. A paused activity stays
                // recorded until another one resumes.
                if (ImageViewerConfig.getInstance().activity == activity) {
                    ImageViewerConfig.getInstance().activity = null;
                }
            }
        });
    }
}
