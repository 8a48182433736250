/*
 * Captures uncaught exceptions for the whole process. init must run first: it saves the context,
 * app key and version and device strings, and, only when ConfigManager enables crash capture,
 * installs this object as the default handler and starts uploading records left by earlier runs.
 * The crash path reads the saved context while it builds a CrashDetailInfo and writes the text
 * file, and the JSON record is cached under the file's timestamp. After that, control passes to
 * the previous handler and killApp ends the process.
 */
package com.brivitro.framework.zmas.crash.capture;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.page.ActivityTracker;

import com.brivitro.cache.CacheHelper;
import com.brivitro.framework.zmas.base.util.NetworkUtils;
import com.brivitro.framework.zmas.cat.CatTracker;
import com.brivitro.framework.zmas.config.ConfigManager;
import com.brivitro.framework.zmas.crash.net.CrashRepository;
import com.brivitro.framework.zmas.crash.net.bean.CrashDetailInfo;
import com.brivitro.framework.zmas.crash.utils.CrashFileUtils;
import com.brivitro.framework.zmas.crash.utils.CrashJson;
import com.brivitro.framework.zmas.crash.utils.CrashLog;
import com.brivitro.framework.zmas.crash.utils.DeviceInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Global uncaught-exception handler. It writes a crash file and a cached JSON record, passes
 * control to the previous handler, then kills the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getName();
    /**
     * Set by init and used only for the prefixed header lines of buildCrashReport.
     */
    private String appKey;
    /**
     * Each string carries its label, for example "OsVer:14" or "appVerName:" followed by the
     * version name.
     */
    private String appVerName;
    private String appVerCode;
    private String osVersion;
    private String vendorName;
    private String modelName;
    /**
     * Null until init runs; collectCrashInfo and writeCrashFile depend on it.
     */
    private Context context;
    /**
     * Set by init, returned by isDebug, and also copied to CrashLog.debugEnabled.
     */
    private boolean debug = false;

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static class InstanceHolder {
        private static final CrashHandler INSTANCE = new CrashHandler();
    }

    /**
     * Public static mirror of the holder instance; it stays null until getInstance is first
     * called.
     */
    public static CrashHandler instance;

    /**
     * 返回异常处理器实例
     */
    public static CrashHandler getInstance() {

        // The holder class creates the instance lazily and thread-safely when the class loads; the
        // public field only mirrors it.
        instance = InstanceHolder.INSTANCE;
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 初始化
     */
    public void init(Context context, String appKey, boolean isDebug) {
        // Context and version strings are saved before the config check, so they are set even when
        // capture stays off.
        this.context = context;
        this.appKey = appKey;
        this.debug = isDebug;
        /**
         * 获取当前版本名
         */
        this.appVerName = "appVerName:" + CrashFileUtils.getVersionName(context);
        /**
         * 获取当前版本号
         */
        this.appVerCode = "appVerCode:" + CrashFileUtils.getVersionCode(context);
        /**
         * 获取当前系统的android版本号
         */
        this.osVersion = "OsVer:" + Build.VERSION.RELEASE;
        /**
         * 获取手机生产厂商
         */
        this.vendorName = "vendor:" + Build.MANUFACTURER;
        /**
         * 获取机子型号
         */
        this.modelName = "model:" + Build.MODEL;

        // CrashLog output follows the debug flag from here on.
        CrashLog.debugEnabled = isDebug;

        // 检查配置是否启用崩溃捕获
        if (!ConfigManager.getInstance().isCrashEnabled()) {
            return;
        }

        // The previous handler is kept so uncaughtException can pass the crash on after the record
        // is written.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // getClass() throws NullPointerException if no default handler is set.
        Log.d("catch_zhandler", defaultHandler.getClass().getName());
        // Skips reinstalling on a repeated init() so the handler does not chain to itself.
        if (defaultHandler != this) {
            Log.d("catch_zhandler", "Thread.setDefaultUncaughtExceptionHandler(this)");
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        // Uploads crash records saved by an earlier run of the app.
        CrashRepository.getInstance(isDebug, context, appKey).uploadPendingCrashes();
    }

    public boolean isDebug() {
        return this.debug;
    }

    /**
     * 杀死app
     */
    private void killApp() {
        // System.exit(1) only runs if killProcess returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private void writeCrashFile(Thread t, Throwable ex) {
        // Declared outside the try so that finally can close them after any failure.
        BufferedWriter bw = null;
        PrintWriter pw = null;
        try {
            // Collected before the storage check so it runs even when the file cannot be written.
            CrashDetailInfo crashInfo = collectCrashInfo(t, ex); // 收集 crash 相關資訊
            // Only writes when external storage is mounted; otherwise a warning is logged and
            // neither the file nor the JSON record is saved.
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File dir = CrashFileUtils.getCrashDir(context);
                if (!dir.exists()) {
                    // mkdir creates only the last element of the path.
                    dir.mkdir();
                }
                CrashLog.log(TAG, "[ZAMS] -- crash file path: " + dir.getPath());
                String timeStamp = CrashFileUtils.getFormattedTime();
                timeStamp.replaceAll("[[\\s-:punct:]]", "");
                // The formatted-time result above is discarded; the file name and cache key use
                // epoch milliseconds, for example 1700000000000.txt.
                timeStamp = "" + System.currentTimeMillis();
                File file = new File(dir, timeStamp + ".txt");
                Log.d("deleteOverTimeFile", "--" + file.getName());
                if (!file.exists()) {
                    file.createNewFile();
                }
                bw = new BufferedWriter(new FileWriter(file));

                pw = new PrintWriter(bw);
                // File layout: a start line, the crashing thread's header and stack, headers and
                // stacks of the other threads, "Thread end", then optional application stats.
                pw.write("Thread start\n");
                // 获取线程名
                if (!TextUtils.isEmpty(t.getName())) {
                    // The name line is written only for a non-empty name; the id line always
                    // follows.
                    pw.write("Thread " + t.getId() + " name: " + t.getName() + "\n");
                }
                pw.write("Thread " + t.getId() + ":\n");
                pw.write(crashInfo.traceDetail);
                pw.write(getAllThreadStacks(t.getName()));
                pw.write("Thread end");
                pw.write("\n");

                // The page events are wrapped as {"pageTraceData":...} after the "Application
                // Stats:" line.
                String pageTraceData = ActivityTracker.getInstance().getEventsJson();

                if (!TextUtils.isEmpty(pageTraceData)) {
                    pw.write("Application Stats:\n");
                    pw.write("{\"pageTraceData\":" + pageTraceData + "}");
                    pw.write("\n");
                }
                // Cleared after writing to the file so the cached JSON carries no stack trace.
                crashInfo.traceDetail = "";
                // Flushed before checkCrashFile so that the file holds all of its content when it
                // is checked.
                pw.flush();

                // The timestamp is used both as the file name and as the CacheHelper key, linking
                // the file to its JSON record.
                if (CrashFileUtils.checkCrashFile(file, timeStamp)) {
                    // If checkCrashFile rejects the file, no JSON record is cached for this crash.
                    String json = CrashJson.toJson(crashInfo);
                    CacheHelper.putString(timeStamp, json);
                    Log.d("sss", "ss");
                }
            } else {
                CrashLog.warn(TAG, "[ZAMS] -- SDCard unmounted!");
            }
        } catch (Exception e) {
            // Any failure, including one in collectCrashInfo, is only printed, so the crash path
            // still reaches the previous handler and killApp.
            e.printStackTrace();
        } finally {
            try {
                // The BufferedWriter is closed first, and the PrintWriter close afterwards also
                // reaches it through the wrapping.
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Each line is prefixed with its field name and ends with CRLF; the MD5 of the full stack
     * trace lets identical crashes be grouped.
     */
    private String buildCrashReport(Throwable ex) {
        String logTime = "logTime:" + CrashFileUtils.getFormattedTime();
        StringBuffer exceptionStr = new StringBuffer();
        exceptionStr.append("exception:" + ex.toString());

        // 把错误堆栈信息 转换成 字符串
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);// 获取堆栈信息，核心
        String errorStr = writer.toString();

        // 堆栈信息的MD5摘要
        String errorMd5 = "crashMD5:" + CrashFileUtils.getMd5(errorStr);
        // 堆栈转储字符串
        String dumpStr = "crashDump:{" + errorStr + "}";
        printWriter.close();

        StringBuilder buffer = new StringBuilder();
        // Fields are appended in a fixed order: time, version name and code, OS, vendor, model,
        // exception, MD5 and dump.
        buffer.append(logTime + "\r\n");
        buffer.append(appVerName + "\r\n");
        buffer.append(appVerCode + "\r\n");
        buffer.append(osVersion + "\r\n");
        buffer.append(vendorName + "\r\n");
        buffer.append(modelName + "\r\n");
        buffer.append(exceptionStr + "\r\n");
        buffer.append(errorMd5 + "\r\n");
        buffer.append(dumpStr + "\r\n");
        return buffer.toString();
    }

    private CrashDetailInfo collectCrashInfo(Thread t, Throwable ex) {
        CrashDetailInfo crashInfo = new CrashDetailInfo();
        // With a null throwable, an empty record is returned with every field unset.
        if (ex == null) {

            return crashInfo;
        }

        long curTime = System.currentTimeMillis();
        // For example, release 14 and SDK 34 give "Android 14, level34", with no space before the
        // level.
        crashInfo.osVersion = "Android " + Build.VERSION.RELEASE + ", level" + Build.VERSION.SDK_INT;
        // Uses the context saved by init.
        crashInfo.bundleId = context.getPackageName();
        crashInfo.appVersion = DeviceInfo.getInstance(context).getAppVersion();
        crashInfo.cpu = Build.CPU_ABI;
        crashInfo.createTime = curTime;
        crashInfo.model = Build.BRAND + "/" + Build.MODEL;
        crashInfo.thread = t.getName();
        String romName = DeviceInfo.getRomName();

        // The manufacturer, plus "/" and the ROM name when DeviceInfo returns one.
        crashInfo.rom = Build.MANUFACTURER + (!TextUtils.isEmpty(romName) ? "/" + romName : "");

        crashInfo.appVersion = DeviceInfo.getInstance(context).getAppVersion();
        crashInfo.zmasAppKey = appKey;
        crashInfo.isRoot = DeviceInfo.isRoot();
        // Memory, SD card and storage figures are read from DeviceInfo at the moment of the crash.
        crashInfo.availableMemory = DeviceInfo.getInstance(context).getAvailableMemory();
        crashInfo.totalMemory = DeviceInfo.getInstance(context).getTotalMemory();
        crashInfo.availableSDCard = DeviceInfo.getInstance(context).getAvailableSDCard();
        crashInfo.totalSDCard = DeviceInfo.getInstance(context).getTotalSDCard();
        crashInfo.availableStorage = DeviceInfo.getInstance(context).getAvailableStorage();
        crashInfo.totalStorage = DeviceInfo.getInstance(context).getTotalStorage();
        crashInfo.netWork = NetworkUtils.getNetworkType();
        // Newlines are removed so the type fits on one line.
        crashInfo.crashType = ex.getClass().getName().replace("\n", "");

        // getMessage may return null, and then crashReason stays null.
        crashInfo.crashReason = ex.getMessage();

        // Time from the app start recorded by CatTracker to this crash, as computed by
        // CrashFileUtils.
        crashInfo.useDuration = CrashFileUtils.getUseDuration(CatTracker.getInstance().getAppStartTime(), curTime);
        StackTraceElement[] stackTraceElements = ex.getStackTrace();
        // With no frames, crashAddress and traceDetail stay unset, and the file gets no exception
        // stack lines.
        if (stackTraceElements != null && stackTraceElements.length > 0) {

            // The top frame is where the throw happened.
            crashInfo.crashAddress = stackTraceElements[0].toString();

            StringBuilder stackTraceBuilder = new StringBuilder();
            for (StackTraceElement traceElement : stackTraceElements) {
                // Each frame becomes an "at ..." line, the same form getAllThreadStacks uses for
                // the other threads.
                stackTraceBuilder.append("at ").append(traceElement.toString()).append("\n");
            }
            crashInfo.traceDetail = stackTraceBuilder.toString();
        }

        return crashInfo;
    }

    /**
     * Lists every live thread. The crashing thread gets only header lines, because its stack is
     * already written from the exception.
     */
    private String getAllThreadStacks(String ignoreThreadName) {
        StringBuilder stacks = new StringBuilder();
        // A snapshot of every live thread's stack at this moment, including the crashing thread.
        Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
        Log.d(TAG, "线程总数：" + stackTraces.size());
        for (Map.Entry<Thread, StackTraceElement[]> entry : stackTraces.entrySet()) {
            Thread thread = entry.getKey();
            // 获取线程名
            if (!TextUtils.isEmpty(thread.getName())) {
                // The same two header lines that writeCrashFile writes for the crashing thread.
                stacks.append("Thread ").append(thread.getId()).append(" name: ").append(thread.getName()).append("\n");
            }
            stacks.append("Thread ").append(thread.getId()).append(":").append("\n");
            Log.d(TAG, "线程：" + thread.getName() + ",id=" + thread.getId() + ",state=" + thread.getState());
            // Matches by name, so other threads with the same name also lose their stacks.
            if (!TextUtils.equals(ignoreThreadName, thread.getName())) {
                StackTraceElement[] stackTrace = entry.getValue();
                if (stackTrace != null && stackTrace.length > 0) {
                    for (StackTraceElement traceElement : stackTrace) {
                        stacks.append("at ").append(traceElement.toString()).append("\n");
                    }
                }
            }
            // Logs all the text built so far after each thread, not only this thread's part.
            Log.d(TAG, stacks.toString());
        }
        return stacks.toString();
    }

    private void handleCrash(Thread t, Throwable e) {
        // Only writes the record; passing the crash on and ending the process happen in
        // uncaughtException.
        writeCrashFile(t, e); // 获取错误信息并保存
        CrashLog.log(TAG, "[ZAMS] -- crash exception: " + e.toString());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Logs the exception itself, since its stack trace may be empty.
            Log.d("uncaughtException", String.valueOf(ex));
            handleCrash(thread, ex);

            // 交给系统进行异常处理
            if (defaultHandler != null && defaultHandler != this) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } catch (Exception e) {
            // A failure while handling is only logged; the finally block still ends the process.
            Log.d("[ZAMS]--catch_zhandler", "exception:" + ex + ", " + e);
        } finally {
            // 信息记录，等待下次开启app时上传
            Log.d("[ZAMS]--catch_zhandler", "afterHandleUncaughtException");
            // Runs even if the default handler returned or something failed, so the process always
            // ends here; the saved record is uploaded on the next start.
            killApp();
        }
    }
}
