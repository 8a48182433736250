package com.brivitro.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;

public class ZRouter {
    public static final String ROUTER_CALL_BACK_METHODS_KEY = "ROUTER_CALL_BACK_METHODS_KEY";

    /**
     * This flag is not volatile or synchronized, so init is guarded only for calls made from one
     * thread.
     */
    private static boolean inited;

    /**
     * 执行回调
     *
     * @param callBackName 回调方法名
     * @param objects      回调参数，
     */
    public static boolean callBack(String callBackName, Object... objects) {
        // Invokes the annotated method on the activity that opened the current top activity.
        // Returns false if there is no such source or no method matches.
        return ZRouterManager.getInstance().callBack(callBackName, objects);
    }

    /**
     * 开启打印调试
     *
     * @param enable 是否开启，true为开启
     */
    public static void enableLog(boolean enable) {
        RouterLog.debug = enable;
    }

    /**
     * fragment路由
     *
     * @param uri 地址
     */
    public static <T> T findFragment(String uri) {
        // Returns null when the key is unknown or instantiation fails, so callers must null-check.
        return ZRouterManager.getInstance().findFragment(uri, null);
    }

    /**
     * 初始化
     *
     * @param application Application
     */
    public static void init(Application application) {
        // This guard stops the lifecycle callbacks being registered twice. Registering them twice
        // would record every activity twice and rescan the dex.
        if (!inited) {
            // These three hooks feed ZRouterManager the jump table and the top activity. Both
            // callBack and getObjectKey depend on them.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Records a source-to-target pair, but only while an openActivity call is
                    // pending.
                    ZRouterManager.getInstance().addActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // The most recently resumed activity becomes the source of the next route and
                    // the anchor for callBack.
                    ZRouterManager.getInstance().setTopActivity(activity);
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
                    // Drops any jump pairs involving this activity, so callBack cannot reach a
                    // destroyed source.
                    ZRouterManager.getInstance().removeActivity(activity);
                }
            });
            // The scan runs after the callbacks are registered and blocks the calling thread while
            // it reads the whole apk dex.
            ZRouterManager.getInstance().init(application);
        }
        // This flag is set even on repeat calls. That is harmless, but it means init never retries
        // after a failed scan.
        inited = true;
    }

    /**
     * 是否存在此路由
     *
     * @param uri uri
     */
    public static boolean isExist(String uri) {
        return ZRouterManager.getInstance().isExist(uri);
    }

    /**
     * 页面路由
     *
     * @param uri      路由uri
     * @param callBack 略过
     */
    public static boolean open(String uri, String... callBack) {
        // Goes through the global intercept, so it may return true even though nothing was opened.
        return ZRouterManager.getInstance().open(uri, null, null, callBack);
    }

    /**
     * 数据路由
     *
     * @param uri    路由uri
     * @param object 可在url中加参数，getParameter获取参数
     */
    public static boolean openHandlerMap(String uri, Map<String, Object> object) {
        // Only handler routes are searched. Activity keys give notFound or false.
        return ZRouterManager.getInstance().openHandlerMap(uri, object, null);
    }

    /**
     * 设置全局拦截
     */
    public static void setGlobalPageIntercept(GlobalRouterIntercept globalPageIntercept) {
        ZRouterManager.getInstance().setGlobalPageIntercept(globalPageIntercept);
    }

    /**
     * 设置未找到拦截
     */
    public static void setGlobalRouterFoundListener(GlobalRouterFoundListener listener) {
        ZRouterManager.getInstance().setGlobalRouterFoundListener(listener);
    }

    /**
     * fragment路由
     *
     * @param uri 地址
     */
    public static <T> T findFragment(String uri, Bundle bundle) {
        return ZRouterManager.getInstance().findFragment(uri,bundle);
    }

    /**
     * 页面路由
     *
     * @param uri    路由uri
     * @param bundle 数据
     * @param args   略过
     */
    public static boolean open(String uri, Bundle bundle, String... args) {
        return ZRouterManager.getInstance().open(uri, null, bundle, args);
    }

    /**
     * 数据路由
     *
     * @param uri      路由uri
     * @param object   可在url中加参数，getParameter获取参数
     * @param callback 路由回调
     */
    public static boolean openHandlerMap(String uri, Map<String, Object> object, RouterCallback callback) {
        return ZRouterManager.getInstance().openHandlerMap(uri, object, callback);
    }

    /**
     * 页面路由
     *
     * @param uri      路由uri
     * @param callback 回调
     * @param args     略过
     */
    public static boolean open(String uri, RouterCallback callback, String... args) {
        return ZRouterManager.getInstance().open(uri, callback, null, args);
    }

    /**
     * 页面路由
     *
     * @param uri      路由uri
     * @param callback 回调
     * @param bundle   数据
     * @param args     略过
     */
    public static boolean open(String uri, RouterCallback callback,Bundle bundle, String... args) {
        return ZRouterManager.getInstance().open(uri, callback, bundle, args);
    }

    /**
     * 转场动画已被废弃，使用上方法。
     *
     * @param uri  路由uri
     * @param obj  数据
     * @param anim 转场动画，null无动画，数组长度为2，0为start动画，1为close动画
     * @param args 略过
     */
    @Deprecated
    public static boolean open(String uri, Bundle obj, int[] anim, String... args) {
        // anim takes effect only with exactly two entries and a known top activity. Otherwise the
        // activity starts with FLAG_ACTIVITY_NEW_TASK.
        return ZRouterManager.getInstance().open(uri, null, obj, null, anim, args);
    }

    /**
     * 转场动画已被废弃，使用上方法。
     *
     * @param uri          路由uri
     * @param callback     回调
     * @param obj          数据
     * @param optionsCompat 动画配置
     * @param anim         转场动画，null无动画，数组长度为2，0为start动画，1为close动画
     * @param args         略过
     */
    @Deprecated
    public static boolean open(String uri, RouterCallback callback, Bundle obj, Bundle optionsCompat, int[] anim,
                               String... args) {
        // optionsCompat is used only when a top activity exists, and then anim is ignored.
        return ZRouterManager.getInstance().open(uri, callback, obj, optionsCompat, anim, args);
    }

}
