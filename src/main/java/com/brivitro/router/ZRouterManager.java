/*
 * Keeps URL route tables for activities, fragments and handlers, and resolves URLs against them.
 * init takes the application and scans the app's classes, or falls back to a fixed name list. It
 * instantiates each router interface implementation, and that object's inject call fills a table.
 * open strips the query to get the key, consults the global intercept and the per-call callback,
 * then either starts the mapped activity with the query copied into extras or runs the mapped
 * handler. ZRouter's lifecycle hooks feed addActivity, setTopActivity and removeActivity, which
 * record which activity opened which, so callBack can invoke an annotated method on the opener.
 */
package com.brivitro.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import dalvik.system.DexFile;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZRouterManager {
    private static volatile ZRouterManager instance;
    private Context context;
    /**
     * Source activity of an activity route in flight: openActivity sets it from topActivity,
     * addActivity consumes it when the next activity is created, and removeActivity clears it.
     */
    private Activity currentActivity;
    /**
     * Latest resumed activity; it is passed to the global intercept and to handlers, and it is
     * used to find callback targets.
     */
    private Activity topActivity;
    private final Map<String, Class<? extends Activity>> ACTIVITY_LIST = new HashMap<>();
    private final Map<String, Class<?>> FRAGMENT_LIST = new HashMap<>();
    private final Map<String, Class<?>> HANDLER_LIST = new HashMap<>();
    /**
     * Maps the activity that opened a route to the routed activity it created; insertion order
     * decides which key getObjectKey finds first.
     */
    private final Map<Activity, Activity> JUMP_LIST = new LinkedHashMap<>();
    private GlobalRouterIntercept globalPageIntercept;
    private GlobalRouterFoundListener globalRouterFoundListener;
    /**
     * Used by init when the scan yields nothing: seven activity routers and one handler router,
     * with no fragment routers.
     */
    private static final String[] GENERATED_ROUTERS = {
            "com.brivitro.router.BBatchPrintingActivity$$Router",
            "com.brivitro.router.BPrinterManagementActivity$$Router",
            "com.brivitro.router.BWaybillDetailsFirstActivity$$Router",
            "com.brivitro.router.BusinessMainActivity$$Router",
            "com.brivitro.router.LegoDevReactActivity$$Router",
            "com.brivitro.router.LegoReactActivity$$Router",
            "com.brivitro.router.ZMASScanActivity$$Router",
            "com.brivitro.router.LogUpLoadHandler$$RouterHandler"};

    private ZRouterManager() {}

    /**
     * 获取包下所有类名
     */
    private List<String> getClassName() {
        // 1.获取文件
        List<String> classNameList = new ArrayList<>();
        try {
            // 获取本程序的包
            String packageApk = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
            // Reads the class list of the installed APK; any failure is logged and leaves the list
            // empty, which init treats as nothing scanned.
            DexFile df = new DexFile(packageApk); // 通过DexFile查找当前的APK中可执行文件
            Enumeration<String> enumeration = df.entries(); // 获取df中的元素, 这里包含了所有可执行的类名 该类名包含了包名+类名的方式
            while (enumeration.hasMoreElements()) {
                String className = enumeration.nextElement();// 如：***.activity.InitialActivity
                // Substring match, so subpackages and every class here, this one included, pass;
                // init later keeps only router interface implementations.
                if (className.contains("com.brivitro.router")) {
                    classNameList.add(className);
                }
            }
        } catch (Exception e) {
            RouterLog.e("init scan classes:" + e.getMessage());
        }
        return classNameList;
    }

    /**
     * Double-checked locking on the volatile field creates one shared instance lazily.
     */
    public static ZRouterManager getInstance() {
        if (instance == null) {
            synchronized (ZRouterManager.class) {
                if (instance == null) {
                    instance = new ZRouterManager();
                }
            }
        }
        return instance;
    }

    /**
     * 查找跳转表对应SoureActivity
     *
     * @return key, null为未查找到
     */
    private Object getObjectKey() {
        // Returns the first jump entry, in insertion order, whose routed activity is now on top;
        // that entry's key is the activity that opened it.
        if (topActivity != null && JUMP_LIST.containsValue(topActivity)) {
            for (Object key : JUMP_LIST.keySet()) {
                if (JUMP_LIST.get(key) == topActivity) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * Activity跳转
     *
     * @param optionsCompat 动画
     * @param anim          动画  null无动画，数组长度为2，0为start动画，1为close动画
     */
    private boolean openActivity(String url, Uri uri, String uriWithoutParame, Bundle obj,
                                 RouterCallback callback, Bundle optionsCompat, int[] anim, String... callBack) {
        // Remembers the launcher so that addActivity can link it to the activity this intent
        // creates.
        currentActivity = topActivity;
        Class<? extends Activity> cla = ACTIVITY_LIST.get(uriWithoutParame);
        //如果没有找到对应的类，。
        if (cla == null) {
            RouterLog.e(uriWithoutParame + "find class is null");
            return false;
        }
        Intent intent = new Intent().setClass(context, cla);
        Bundle bundle = new Bundle();
        if (obj != null) {
            bundle.putAll(obj);
        }
        for (String key : uri.getQueryParameterNames()) {
            String parameter = uri.getQueryParameter(key);
            bundle.putString(key, parameter);
            RouterLog.d(cla.getSimpleName() + " -> " + uriWithoutParame + ",parame:" + key + " -> " + parameter);
        }
        // Stored even when callBack is null or empty, under ZRouter.ROUTER_CALL_BACK_METHODS_KEY.
        bundle.putStringArray(ZRouter.ROUTER_CALL_BACK_METHODS_KEY, callBack);
        intent.putExtras(bundle);
        // With options and a known launcher, the launcher starts the intent. Without a two-element
        // anim array, the application context starts it with FLAG_ACTIVITY_NEW_TASK, which a
        // non-activity context needs. With anim, the launcher starts it and applies anim[0] as
        // enter and anim[1] as exit, falling back to the context when there is no launcher.
        if (optionsCompat != null && currentActivity != null) {
            currentActivity.startActivity(intent, optionsCompat);
        } else {
            if (anim == null || anim.length != 2) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                if (currentActivity != null) {
                    currentActivity.startActivity(intent);
                    currentActivity.overridePendingTransition(anim[0], anim[1]);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }

        // afterOpen receives the full source URL here, query included, while openHandler passes
        // the stripped key.
        if (callback != null) {
            callback.afterOpen(url);
        }
        return true;
    }

    /**
     * 方法执行
     */
    private boolean openHandler(String url, Uri uri, String uriWithoutParame, Map<String, Object> object, RouterCallback callback) {
        //找到对应的类
        Class<?> cla = HANDLER_LIST.get(uriWithoutParame);
        try {
            // The registered class must be a ZTPRouterProtocol with a no-arg constructor; any
            // exception, including one thrown by the handler or afterOpen, ends in a false return.
            ZTPRouterProtocol routerProtocol = (ZTPRouterProtocol) cla.newInstance();
            //request
            RouterRequest routerRequest = new RouterRequest();
            //params
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            // Repeated query keys keep only their first value.
            Map<String, String> params = new HashMap<>(queryParameterNames.size());
            for (String r : queryParameterNames) {
                params.put(r, uri.getQueryParameter(r));
            }
            routerRequest.params = params;
            //extParams
            Map<String, Object> extParams = new HashMap<>();
            if (object != null) {
                extParams.putAll(object);
            }
            routerRequest.extParams = extParams;
            //path host
            routerRequest.path = url;
            routerRequest.host = uri.getHost();
            // topActivity is null until some activity has resumed, so the handler can receive
            // null.
            routerProtocol.onHandler(topActivity, routerRequest);
            if (callback != null) {
                //执行成功
                callback.afterOpen(uriWithoutParame);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Activity回调
     */
    public void addActivity(Activity activity) {
        //如果从Activity跳转
        if (currentActivity != null) {
            //不是路由Activity 不记录回调列表
            if (ACTIVITY_LIST.containsValue(activity.getClass())) {
                JUMP_LIST.put(currentActivity, activity);
            }

            // Cleared either way, so only the first activity created after a route launch gets
            // linked.
            currentActivity = null;
        }
    }

    /**
     * 对应的callback，执行方法，可以传递参数。
     */
    public boolean callBack(String method_name, Object... args) {
        // Targets the activity that opened the current top activity; returns true only after a
        // matching method has run.
        RouterLog.d("CallBackName:" + method_name);
        //取出对应的源Activity数据，返回null说明未找到
        Object sourceActivity = getObjectKey();
        if (sourceActivity != null) {
            RouterLog.d("CallBack Activity find : " + ((Activity) sourceActivity).getClass().getSimpleName());
            Activity act = (Activity) sourceActivity;
            // Skips a source that is finishing and destroyed; below API 17, where isDestroyed does
            // not exist, finishing alone is enough.
            if (act.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || act.isDestroyed())) {
                RouterLog.d("CallBack Activity is Finished or Destroyed");
            } else {
                //找到跳转前所有的方法，方法上必须加@RouterActivityCallBack注解
                Method[] methods = sourceActivity.getClass().getMethods();
                // getMethods returns public methods, inherited ones included. The first annotated
                // method with this name that invokes without error wins; a failing one is logged
                // and the search goes on, for example to an overload.
                for (Method method : methods) {
                    RouterActivityCallBack annotation = method.getAnnotation(RouterActivityCallBack.class);
                    //如果有对应方法
                    if (annotation != null) {
                        if (TextUtils.equals(method.getName(), method_name)) {
                            try {
                                // No args means a zero-parameter call; otherwise the array is
                                // spread across the method's parameters.
                                if (args.length == 0) {
                                    method.invoke(sourceActivity);
                                } else {
                                    method.invoke(sourceActivity, args);
                                }
                                RouterLog.d("CallBack Success !!!");
                                return true;
                            } catch (Exception e) {
                                RouterLog.e("method.invoke" + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public <T> T findFragment(String uri, Bundle bundle) {
        // The key must match exactly, query included, unlike open; the result is null for an
        // unknown key or a failed instantiation.
        T fragment = null;
        //判断是否包含存储的Key 若包含 对映射的 Fragment进行实例化。
        if (FRAGMENT_LIST.containsKey(uri)) {
            //获取对应Class
            Class<?> cla = FRAGMENT_LIST.get(uri);
            try {
                //创建对应的实例
                fragment = (T) cla.newInstance();
                //传值
                if (fragment instanceof Fragment) {
                    Fragment fragment_t = (Fragment) fragment;
                    if (bundle != null) {
                        fragment_t.setArguments(bundle);
                    }

                }
                if (fragment instanceof android.app.Fragment) {
                    android.app.Fragment fragment_t = (android.app.Fragment) fragment;
                    if (bundle != null) {
                        fragment_t.setArguments(bundle);
                    }
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    /**
     * 类扫描注入
     */
    public void init(Application application) {
        // Kept as the context that starts activities when no launcher is used; ZRouter.init calls
        // this only on its first call.
        this.context = application;
        //扫出所有的路由类
        List<String> classNameList = getClassName();
        // No dex to scan (a JVM run): the routers generated into this package, by name
        if (classNameList.isEmpty()) {
            classNameList = Arrays.asList(GENERATED_ROUTERS);
        }
        for (String clsName : classNameList) {
            try {
                Class<IRouter> iRouterClass = IRouter.class;
                // Each class needs a public no-arg constructor; one that fails to load or
                // instantiate is logged and skipped, and the loop goes on.
                Class<?> cls = Class.forName(clsName);
                //判断Activity
                if (iRouterClass.isAssignableFrom(cls)) {
                    IRouter iRouter = (IRouter) cls.newInstance();
                    iRouter.injectActivity();
                    RouterLog.d("Activity:" + cls.getSimpleName() + " inject success");
                    continue;
                }
                //判断Fragment
                Class<IRouterFragment> iRouterFragmentClass = IRouterFragment.class;
                if (iRouterFragmentClass.isAssignableFrom(cls)) {
                    IRouterFragment iRouterFragment = (IRouterFragment) cls.newInstance();
                    iRouterFragment.injectFragment();
                    RouterLog.d("Fragment:" + cls.getSimpleName() + " inject success");
                    continue;
                }
                //判断Handler
                Class<IRouterHandler> ihandlerClass = IRouterHandler.class;
                if (ihandlerClass.isAssignableFrom(cls)) {
                    IRouterHandler ihandler = (IRouterHandler) cls.newInstance();
                    ihandler.injectHandler();
                    RouterLog.d("Handler:" + cls.getSimpleName() + " inject success");
                }

            } catch (Exception e) {
                RouterLog.e("initException:" + clsName + ":" + e.getMessage());
            }
        }
    }

    /**
     * 插入Activity路由表
     */
    public void injectActivity(String key, Class<? extends Activity> cla) {
        // A null key or class is ignored silently; an existing key is replaced.
        if (key == null || cla == null) {
            return;
        }
        RouterLog.d("injectActivity:[" + key + "]:" + cla.getSimpleName());
        ACTIVITY_LIST.put(key, cla);
    }

    /**
     * 插入Fragment路由表
     */
    public void injectFragment(String key, Class<?> cla) {
        // Same null and replacement rules as injectActivity.
        if (key == null || cla == null) {
            return;
        }
        RouterLog.d("injectFragment:[" + key + "]:" + cla.getSimpleName());
        FRAGMENT_LIST.put(key, cla);
    }

    /**
     * 插入Handler路由表
     */
    public void injectHandler(String key, Class<?> cla) {
        // Same null and replacement rules as injectActivity.
        if (key == null || cla == null) {
            return;
        }
        RouterLog.d("injectHandler:[" + key + "]:" + cla.getSimpleName());
        HANDLER_LIST.put(key, cla);
    }

    /**
     * 是否存在此路由
     *
     * @param uri uri,为完整的uri ：scheme:// + host + path
     */
    public boolean isExist(String uri) {
        return (ACTIVITY_LIST.containsKey(uri) || FRAGMENT_LIST.containsKey(uri) || HANDLER_LIST.containsKey(uri));
    }

    public boolean open(String sourceUrl, RouterCallback callback, Bundle bundle, String... callBack) {
        // Delegates with no transition options and no animation.
        return open(sourceUrl, callback, null, bundle, null, callBack);
    }

    /**
     * 数据路由
     *
     * @param sourceUrl 数据的uri
     * @param object    扩展参数 map
     * @param callback  回调
     */
    public boolean openHandlerMap(String sourceUrl, Map<String, Object> object, RouterCallback callback) {
        // Unlike open, this skips the global intercept and the global not-found listener, and it
        // consults only handler routes.
        if (callback != null) {
            //如果拦截
            if (callback.beforeOpen(sourceUrl)) {
                return false;
            }
        }
        Uri uri = Uri.parse(sourceUrl);
        String url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        //数据路由
        if (HANDLER_LIST.containsKey(url)) {
            return openHandler(sourceUrl, uri, url, object, callback);
        }
        if (callback != null) {
            callback.notFound(sourceUrl);
        }
        return false;
    }

    /**
     * Activity回调
     */
    public void removeActivity(Activity activity) {
        // Any destroy drops a pending launch link, then removes every jump entry where the
        // destroyed activity is on either side.
        currentActivity = null;
        Iterator<Activity> iterator = JUMP_LIST.keySet().iterator();
        while (iterator.hasNext()) {
            Activity key = iterator.next();
            if (key == (activity) || JUMP_LIST.get(key) == (activity)) {
                iterator.remove();
            }
        }
    }

    public void setGlobalPageIntercept(GlobalRouterIntercept globalPageIntercept) {
        this.globalPageIntercept = globalPageIntercept;
    }

    public void setGlobalRouterFoundListener(GlobalRouterFoundListener globalRouterFoundListener) {
        this.globalRouterFoundListener = globalRouterFoundListener;
    }

    /**
     * Activity回调
     */
    public void setTopActivity(Activity activity) {
        // Called on every resume through ZRouter's lifecycle hook, so it tracks the latest resumed
        // activity, routed or not.
        this.topActivity = activity;
    }

    /**
     * @param callback      回调
     * @param obj           数据
     * @param optionsCompat 动画
     * @param anim          动画  null无动画，数组长度为2，0为start动画，1为close动画
     */
    public boolean open(String sourceUrl, RouterCallback callback, Bundle obj, Bundle optionsCompat,
                        int[] anim, String... callBack) {
        //先走全局拦截
        if (globalPageIntercept != null && globalPageIntercept.onIntercept(topActivity, sourceUrl, obj)) {
            // A global intercept that claims the URL makes open report success without routing.
            return true;
        }
        if (callback != null) {
            //如果拦截
            if (callback.beforeOpen(sourceUrl)) {
                // A per-call veto reports failure instead.
                return false;
            }
        }

        Uri uri = Uri.parse(sourceUrl);
        String uriWithoutParame = uri.getScheme() + "://" + uri.getHost() + uri.getPath();

        //如果存在，尝试跳转Activity
        if (ACTIVITY_LIST.containsKey(uriWithoutParame)) {
            // Activity routes win over handler routes for the same key; fragment routes are never
            // opened here.
            return openActivity(sourceUrl, uri, uriWithoutParame, obj, callback, optionsCompat, anim, callBack);
        }
        //方法路由
        if (HANDLER_LIST.containsKey(uriWithoutParame)) {
            // A handler opened this way gets empty extParams and does not receive obj.
            return openHandler(sourceUrl, uri, uriWithoutParame, null, callback);
        }
        // Not-found goes to the per-call callback if there is one, otherwise to the global
        // listener, never both.
        if (callback != null) {
            callback.notFound(sourceUrl);
        }
        //全局路由未找到监听
        else {
            if (globalRouterFoundListener != null) {
                globalRouterFoundListener.notFound(sourceUrl, obj);
            }
        }
        return false;
    }
}
