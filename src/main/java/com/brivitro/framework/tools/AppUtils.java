/*
 * Static helpers that all run against one shared Application held in `app`. Call setApp before any
 * of them, because almost every method reads that field. The helpers cover package metadata,
 * resource lookups, checks on processes, tasks and services through ActivityManager, showing and
 * hiding the soft keyboard, and opening web links. Most lookups that can fail catch the error and
 * return a fallback value (empty string, 0, -1, null or a default) rather than throwing.
 */
package com.brivitro.framework.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;

public class AppUtils {

    /**
     * Filled by the first setApp call that finds it null; later calls leave it alone.
     * Package-private, so other classes in this package (such as DeviceIdentity) read it directly.
     */
    static Application app;

    /**
     * Concatenates every frame of every live thread, one frame per line, with no thread names or
     * separators between threads. The main thread's frames are then appended a second time. If an
     * exception is thrown, it is printed and whatever was collected so far is returned.
     */
    public static String dumpAllStackTraces(){
        StringBuffer sb = new StringBuffer();
        try {
            for (Map.Entry<Thread, StackTraceElement[]> stackTrace : Thread.getAllStackTraces().entrySet()) {
                appendStackTrace(sb,stackTrace.getValue());
            }
            appendStackTrace(sb,Looper.getMainLooper().getThread().getStackTrace());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    private static void appendStackTrace(StringBuffer sb,StackTraceElement[] stacktrace){
        for (int i = 0; i < stacktrace.length; i++) {
            sb.append(stacktrace[i].toString()+"\n");
        }
    }

    /**
     * Resolves the application's labelRes resource id to a string. It returns "" only when the
     * package lookup throws NameNotFoundException.
     */
    public static String getAppLabel(){
        String name="";
        try {
            PackageInfo pi = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);
            int labelRes = pi.applicationInfo.labelRes;
            return getApplication().getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }

    public static Application getApplication(){
        return app;
    }

    /**
     * Any Throwable, such as an unknown id or an unset app, is logged, and the method returns 0,
     * which as an ARGB color is fully transparent.
     */
    public static int getColor(@ColorRes int id){
        try {
            return ContextCompat.getColor(getApplication(), id);
        } catch (Throwable e) {
            Log.d("color","Error get color:"+id);
            return 0;
        }
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(){
        // Matches this process's pid against the running process list and returns null when no
        // entry has that pid.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningAppProcessInfo p:activityManager.getRunningAppProcesses()){
            if(p.pid == pid){
                return p.processName;
            }
        }
        return null;
    }

    public static Drawable getDrawable(int id){
        return getApplication().getResources().getDrawable(id);
    }

    public static String getPackageName(){
        return getApplication().getPackageName();
    }

    /**
     * Never throws: on failure the caller gets the text "Error get str:" followed by the id, e.g.
     * "Error get str:42".
     */
    public static String getString(int id){
        try {
            return app.getString(id);
        } catch (Throwable e) {
            return "Error get str:"+id;
        }
    }
    public static String[] getStringArray(int id){
        return getApplication().getResources().getStringArray(id);
    }

    /**
     * On API 28 and later it reads the long version code; earlier releases only expose the int
     * versionCode. It returns 0 if the package lookup fails.
     */
    public static long getVersionCode(){
        long code = 0;
        try {
            PackageInfo pi = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= 28) {
                code = pi.getLongVersionCode();
            } else {
                code = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

    public static String getVersionName() {
        // "1.0.0" is returned only if the lookup throws; a successful lookup returns whatever
        // versionName the package reports.
        String versionName = "1.0.0";
        try {
            PackageInfo pi = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Does nothing when no view has focus. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown
     * with SHOW_FORCED.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开浏览器
     */
    public static void openUrl(String url, Activity context) {
        if(url==null){
            return;
        }

        url = url.trim();
        if(url.length()<=0){
            return;
        }

        if(url.startsWith("http://") || url.startsWith("https://")){
            Intent intent= new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // Any ActivityNotFoundException from startActivity is not caught here.
            context.startActivity(intent);
        }
    }

    /**
     * Linear scan of all installed packages with an exact, case-sensitive name match. It returns
     * false if the list is null or empty.
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = app.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packageName.equals(packName)) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断进程是否运行
    public static boolean isAppRunning() {
        final String packageName = AppUtils.getPackageName();
        //查看任务或服务是否存在
        int uid = getPackageUid(packageName);
        // A uid of -1 means the lookup failed, so the result is false. Otherwise the task check
        // runs first and short-circuits; the service check runs only if no task matches.
        return uid > 0 && (isTaskOnTop(packageName) || hasServiceForUid(getPackageUid(packageName)));
    }

    /**
     * Exact match on process name; each outcome is logged under the "NotificationLaunch" tag.
     */
    public static boolean isProcessRunning(String processName) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList =
                am.getRunningAppProcesses();
        for (int i =0;i < processList.size();i++){
            if(processList.get(i).processName.equals(processName)){
                Log.d("NotificationLaunch", String.format("the %s is running, isAppAlive return true", processName));
                return true;
            }
        }
        Log.d("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", processName));
        return  false;
    }

    /**
     * Any exception is swallowed and -1 is returned, which isAppRunning treats as "not running".
     */
    private static int getPackageUid(String packageName) {
        try {
            ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return applicationInfo.uid;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Checks the base activity of up to 100 running tasks, not only the topmost task, and returns
     * true on the first one whose package matches.
     */
    private static boolean isTaskOnTop(String packageName) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前正在运行的task(任务)
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100);
        if (taskInfoList.size() > 0) {
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasServiceForUid(int uid) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 200 running services and compares only uids, so any service running under
        // this package's uid counts.
        List<ActivityManager.RunningServiceInfo> serviceInfoList = am.getRunningServices(200);
        if (serviceInfoList.size() > 0) {
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfoList) {
                if (uid == serviceInfo.uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the first of up to 100 tasks whose top activity belongs to this package to the front,
     * then stops. Throwables, such as a missing REORDER_TASKS permission, are printed and ignored.
     */
    public static void bringAppToFront() {
        try {
            ActivityManager m = (ActivityManager)app
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = m.getRunningTasks(100);  //获取前100个正在运行的任务
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.topActivity.getPackageName().equals(app.getPackageName())) {
                    m.moveTaskToFront(task.id, 0);//切换到前台
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void setApp(Application application) {
        // First non-null call wins, so a later call with another Application has no effect.
        if (app == null) {
            app = application;
        }
    }

    /**
     * Needs a focused view; the flag 0 requests the keyboard without forcing it.
     */
    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);//参数只有两个,一个是当前获得焦点的View，一个是额外的flag
        }
    }
}
