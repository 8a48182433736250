/*
 * Serves as the process-wide entry point for monitoring data. Each report method first checks
 * ZmasManager's monitor flag and, if it is on, wraps its arguments into a task object and enqueues
 * it on TaskQueue. Start-and-stop timings share one startTimes map keyed by the APP_START and
 * APP_ENTER strings or by page objects, so each mark call must come before its ending call, and
 * the ending call removes the key so each mark is reported at most once. Page names and module ids
 * come from PageRegistry and extras from ObjectDataStore, which bindPage fills and unbindPage
 * clears.
 */
package com.brivitro.framework.zmas.cat;

import app.page.ObjectDataStore;
import app.page.PageRegistry;

import app.metrics.MetricUploader;

import com.brivitro.framework.zmas.cat.queue.TaskQueue;
import com.brivitro.framework.zmas.cat.task.CpuTask;
import com.brivitro.framework.zmas.cat.task.CrashTask;
import com.brivitro.framework.zmas.cat.task.CustomTask;
import com.brivitro.framework.zmas.cat.task.NamedDurationTask;
import com.brivitro.framework.zmas.cat.task.DurationTask;
import com.brivitro.framework.zmas.cat.task.EventTask;
import com.brivitro.framework.zmas.cat.task.FpsTask;
import com.brivitro.framework.zmas.cat.task.MemoryTask;
import com.brivitro.framework.zmas.cat.task.NetworkTask;
import com.brivitro.framework.zmas.cat.task.PageTask;
import com.brivitro.framework.zmas.cat.task.StartTask;
import com.brivitro.framework.zmas.cat.task.NamedStartupTask;
import com.brivitro.framework.zmas.cat.task.StartupTask;
import com.brivitro.framework.zmas.config.ConfigManager;
import com.brivitro.framework.zmas.manager.ZmasManager;

import java.util.HashMap;
import java.util.Map;

/**
 * CAT 上报触发器
 * 单例模式实现，维护页面埋点数据的上报逻辑
 */
public class CatTracker {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CatTracker instance;
    /**
     * Holds start timestamps in ms, keyed by the two string constants below or by page objects
     * passed to markPageStart; an entry is removed when its duration is reported or dropped.
     */
    private final Map<Object, Long> startTimes = new HashMap<>();
    private static final String APP_START_KEY = "APP_START";        //  启动事件Key
    private static final String APP_ENTER_KEY = "APP_ENTER";        //  首页打开时间Key
    /**
     * Keeps a copy of the last app start mark after reportAppStartDuration removes the map entry,
     * so getAppStartTime can still return it.
     */
    private long appStartTime;
    private String currentPage;
    private String moduleId;
    private Map<String, Object> extras;
    private String referrer;
    private String channel;

    private CatTracker() {
    }

    public static CatTracker getInstance() {
        if (instance == null) {
            synchronized (CatTracker.class) {
                instance = new CatTracker();
            }
        }
        return instance;
    }

    /**
     * 上报启动事件
     */
    public void reportAppLaunch() {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            TaskQueue.getInstance().enqueue(new StartTask());
        }
    }

    /**
     * 上报指定名称的启动耗时
     */
    public void reportNamedStartup(String name, long duration) {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            TaskQueue.getInstance().enqueue(new NamedStartupTask(name, duration));
        }
    }

    /**
     * 埋点启动时间
     */
    public void markAppStart() {
        // Marking again before the report overwrites the earlier start, so the duration runs from
        // the latest mark; nothing is recorded while monitoring is off.
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            startTimes.put(APP_START_KEY, System.currentTimeMillis());
            appStartTime = startTimes.get(APP_START_KEY);
        }
    }

    /**
     * 上报启动时间
     */
    public void reportAppStartDuration() {
        // Without a prior markAppStart, this call does nothing.
        if (ZmasManager.getInstance().isMonitorEnabled() && startTimes.containsKey(APP_START_KEY)) {
            long startTime = startTimes.get(APP_START_KEY);
            if (startTime > 0) {
                long duration = Long.parseLong(String.valueOf(System.currentTimeMillis() - startTime));
                // A duration of 0, a negative one, or one above ConfigManager's maximum is
                // dropped, yet the entry is still removed below, so a second call reports nothing.
                if (duration > 0 && duration <= ConfigManager.getInstance().getMaxStartTime()) {  //  启动时间不超过默认配置时间
                    TaskQueue.getInstance().enqueue(new StartupTask(duration));
                }
            }
            startTimes.remove(APP_START_KEY);
        }
    }

    /**
     * 埋点首页打开时间
     */
    public void markAppEnter() {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            startTimes.put(APP_ENTER_KEY, System.currentTimeMillis());
        }
    }

    /**
     * 上报首页打开时间
     */
    public void reportAppEnterDuration() {
        // This follows the same pattern as the app start pair but has no upper bound; any duration
        // above 0 is sent as a DurationTask.
        if (ZmasManager.getInstance().isMonitorEnabled() && startTimes.containsKey(APP_ENTER_KEY)) {
            long startTime = startTimes.get(APP_ENTER_KEY);
            if (startTime > 0) {
                long duration = Long.parseLong(String.valueOf(System.currentTimeMillis() - startTime));
                if (duration > 0) {
                    TaskQueue.getInstance().enqueue(new DurationTask(duration));
                }
            }
            startTimes.remove(APP_ENTER_KEY);
        }
    }

    /**
     * 记录页面 进入页面埋点
     */
    public void markPageStart(Object object) {
        // Keeps the first start per object: a repeated call while the page is open leaves the
        // original time, so the stay is measured from the first mark.
        if (ZmasManager.getInstance().isMonitorEnabled() && object != null) {
            if (!startTimes.containsKey(object)) {
                startTimes.put(object, System.currentTimeMillis());
            }
        }
    }

    /**
     * 上报页面停留时长
     */
    public void markPageEnd(Object object) {
        if (ZmasManager.getInstance().isMonitorEnabled() && object != null) {
            // Objects never passed to markPageStart are ignored.
            if (startTimes.containsKey(object)) {
                long startTime = startTimes.get(object);
                if (startTime > 0) {
                    // Module id, page name and extras are looked up at end time from what bindPage
                    // stored for this object, so binding must happen before this call for them to
                    // be present.
                    String moduleId = PageRegistry.getInstance().getModuleId(object);
                    String router = PageRegistry.getInstance().getPageName(object);
                    long duration = Long.parseLong(String.valueOf(System.currentTimeMillis() - startTime));
                    TaskQueue.getInstance().enqueue(new PageTask(moduleId, router, duration, ObjectDataStore.getInstance().getData(object)));
                }
                // Removing the entry lets the same object start a new stay with its next
                // markPageStart.
                startTimes.remove(object);
            }
        }

    }

    /**
     * 绑定当前页面
     */
    public void bindPage(Object object, String moduleId, String router, Map<String, Object> extras) {
        // Unlike the report methods, this is not gated by the monitor flag; unbindPage removes
        // what both stores receive here.
        PageRegistry.getInstance().putObjectInfo(object, moduleId, router);
        ObjectDataStore.getInstance().setData(object, extras);
    }


    /**
     * 上报指定名称的耗时
     */
    public void reportTimeDuration(String name, long duration) {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            TaskQueue.getInstance().enqueue(new NamedDurationTask(name, duration));
        }
    }

    /**
     * 上报自定义耗时
     */
    public void reportCustomTiming(String name, long duration) {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            // The duration travels in extras under durationTime, and the first and third
            // CustomTask arguments, which reportPageView fills with module id and page name, stay
            // null.
            Map<String, Object> extras = new HashMap<>();
            extras.put("durationTime", duration);
            TaskQueue.getInstance().enqueue(new CustomTask(null, name, null, extras));
        }
    }

    /**
     * 通用指标上报
     */
    public void reportMetric(String key, float value, Map<String, Object> extras) {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            TaskQueue.getInstance().enqueue(new CpuTask(key, value, extras));
        }
    }

    /**
     * 通用事件上报
     */
    public void reportEvent(String name, String type, Map<String, Object> extras) {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            TaskQueue.getInstance().enqueue(new CrashTask(name, type, extras));
        }
    }

    /**
     * 页面打开事件
     */
    public void reportPageView(Object object, String type, Map<String, Object> args) {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            // Unlike markPageEnd, this needs no prior markPageStart; it only reads the object's
            // binding.
            String moduleId = PageRegistry.getInstance().getModuleId(object);
            String pageName = PageRegistry.getInstance().getPageName(object);
            TaskQueue.getInstance().enqueue(new CustomTask(moduleId, type, pageName, args));
        }
    }

    /**
     * 页面退出事件
     */
    public void reportPageExit(Object object, String type, Map<String, Object> args) {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            String moduleId = PageRegistry.getInstance().getModuleId(object);
            String pageName = PageRegistry.getInstance().getPageName(object);
            TaskQueue.getInstance().enqueue(new EventTask(type, moduleId, pageName, args));
        }
    }

    /**
     * 通用日志上报
     */
    public void reportValue(String type, float value, Map<String, Object> extras) {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            TaskQueue.getInstance().enqueue(new FpsTask(type, value, extras));
        }
    }

    /**
     * 通用卡顿数据上报
     */
    public void reportRate(String type, float currentUsed, Map<String, Object> extras) {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            TaskQueue.getInstance().enqueue(new MemoryTask(type, currentUsed, extras));
        }
    }

    /**
     * 通用页面数据上报
     */
    public void reportEventLog(String pageName, Map<String, Object> extras) {
        if (ZmasManager.getInstance().isMonitorEnabled()) {
            TaskQueue.getInstance().enqueue(new NetworkTask(null, pageName, extras));
        }
    }

    /**
     * 解绑页面
     */
    public void unbindPage(Object object) {
        PageRegistry.getInstance().removeObjectInfo(object);
        ObjectDataStore.getInstance().clearData(object);
    }

    /**
     * Only a switch to foreground acts: it calls useTestServer on MetricUploader and sets
     * CatUploader's retry intervals to 2, 5 and 10 minutes. Going to background changes nothing.
     */
    public void onForegroundChanged(boolean isForeground) {
        if (isForeground) {
            MetricUploader.getInstance().useTestServer();
            CatUploader.getInstance().resetRetryIntervals();
        }
    }

    /**
     * 获取当前页面路由
     *
     * @return 当前页面路由字符串
     */
    public String getCurrentPage() {
        return currentPage;
    }

    /**
     * 设置当前页面路由
     *
     * @param currentPage 页面路由字符串
     */
    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 获取模块ID
     * 若未设置则返回默认值"default"
     *
     * @return 模块ID
     */
    public String getModuleId() {
        return this.moduleId == null ? "default" : this.moduleId;
    }

    /**
     * 设置模块ID
     *
     * @param moduleId 模块唯一标识
     */
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * 获取扩展参数
     *
     * @return 用户自定义扩展参数集合
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * 设置扩展参数
     *
     * @param extras 自定义扩展参数集合
     */
    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * 获取应用启动时间
     *
     * @return 应用启动时间戳
     */
    public long getAppStartTime() {
        // Returns 0 until markAppStart has run with monitoring on.
        return appStartTime <= 0 ? 0 : appStartTime;
    }


    /**
     * 获取页面停留来源路由
     * 若未设置则返回空字符串
     *
     * @return 前一个页面路由地址
     */
    public String getReferrer() {
        return referrer == null ? "" : referrer;
    }

    /**
     * 设置页面停留来源路由
     *
     * @param referrer 前一个页面路由地址
     */
    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * 获取渠道名称
     * 若未设置则返回null
     *
     * @return 渠道名称标识
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 设置渠道名称
     *
     * @param channel 渠道名称标识
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Only delegates to PageRegistry.startScan and leaves startTimes untouched.
     */
    public void clearBindings() {
        PageRegistry.getInstance().startScan();
    }

}
