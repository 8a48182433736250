/*
 * Activity lifecycle callbacks that feed several trackers. Created, paused and destroyed events go
 * to ActivityTracker. A resume makes the activity current in AppContext and FeedbackManager,
 * records its page name with ActivityTracker and its class simple name with SessionManager, then
 * forwards the resume. The first start seen reports the app start duration, but only if monitoring
 * is enabled.
 */
package com.brivitro.framework.zmas.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.page.ActivityTracker;
import app.page.PageRegistry;
import com.brivitro.framework.zmas.cat.CatTracker;
import com.brivitro.framework.zmas.feedback.FeedbackManager;
import com.brivitro.framework.zmas.test.SessionManager;
import com.brivitro.framework.zmas.manager.ZmasManager;

public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * An instance field, so "first" means first for this observer object, not for the process.
     */
    private boolean firstStart = true;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        ActivityTracker.getInstance().onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The flag is cleared whether or not monitoring is enabled, so if monitoring is off at the
        // first start the duration is never reported for this observer.
        if (firstStart) {
            //首次启动
            firstStart = false;
            //上报APP启动时间
            ZmasManager manager = ZmasManager.getInstance();
            if (manager.isMonitorEnabled()) {
                CatTracker.getInstance().reportAppStartDuration();
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        AppContext.getInstance().setActivity(activity);
        FeedbackManager.getInstance().setActivity(activity);
        //添加用户访问的页面
        final String pageName = PageRegistry.getInstance().getPageName(activity);
        ActivityTracker.getInstance().addRecentPage(pageName);
        SessionManager.getInstance().recordPage(activity.getClass().getSimpleName());
        ActivityTracker.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        ActivityTracker.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        ActivityTracker.getInstance().onActivityDestroyed(activity);
    }


}
