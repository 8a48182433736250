/*
 * Drives a test session's lifecycle through a small state machine. init stores the application and
 * app key and creates the storage root. start registers a session with the server on a
 * TaskExecutor thread and, on success, schedules a per-second tick that enqueues
 * PerformanceReportTask; recordPage enqueues page reports while running. stop cancels sampling,
 * then on a worker thread zips and uploads the screenshots and records, posts a closing summary
 * and resets the session fields. Worker threads reach the main thread for toasts and scheduler
 * creation through mainHandler, and overlapping start and stop calls are refused with a toast.
 */
package com.brivitro.framework.zmas.test;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivitro.framework.network.NetworkClient;
import com.brivitro.framework.zmas.base.net.NetworkInit;
import com.brivitro.framework.zmas.base.util.AppInfoUtils;
import com.brivitro.framework.zmas.base.util.BatteryUtil;
import com.brivitro.framework.zmas.base.util.DeviceInfoUtils;
import com.brivitro.framework.zmas.base.util.FileUtils;
import com.brivitro.framework.zmas.base.util.JsonUtil;
import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.base.util.NetworkUtils;
import com.brivitro.framework.zmas.base.util.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

public class SessionManager {

    /**
     * 0 is the default of an unset int, so a new instance starts STOPPED; the two negative values
     * mark transitions during which both start and stop are refused.
     */
    private static final int STATE_STOPPING = -2;
    private static final int STATE_STARTING = -1;
    private static final int STATE_STOPPED = 0;
    private static final int STATE_RUNNING = 1;
    /**
     * Root for screenshots and history; each session uses BASE_DIR/appKey/sessionId.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ztest";
    private Application application;
    private String appKey;
    private ScheduledExecutorService scheduler;
    // 会话ID
    private long sessionId = -1;
    // 会话启动时电量
    private int startPower = 0;

    private static SessionManager instance;

    private int state;

    /**
     * Builds the device and app summary sent as ext on start and stop. crash, anr and bug are
     * always 0, and power is the current battery level minus startPower. At start startPower is
     * still 0, so power equals the level; at stop, a level of 80 after starting at 92 gives -12.
     */
    private Map<String, Object> buildInfo() {
        Map<String, Object> root = new HashMap<>();
        Map<String, Object> info = new HashMap<>(12);
        info.put("crash", 0);
        info.put("anr", 0);
        info.put("bug", 0);
        info.put("package", AppInfoUtils.getPackageName());
        info.put("app_version", AppInfoUtils.getVersionName());
        info.put("time", System.currentTimeMillis());
        info.put("device", DeviceInfoUtils.getDeviceModel());
        info.put("system_version", DeviceInfoUtils.getSystemVersion());
        info.put("dpi", ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
        info.put("kwh", BatteryUtil.getBatteryLevel());
        info.put("net", NetworkUtils.getNetworkType());
        info.put("power", BatteryUtil.getBatteryLevel() - startPower);

        root.put("info", info);
        return root;
    }

    /**
     * Lazily creates the single instance with double-checked locking. The constructor sets
     * nothing, so init has to run first for application and appKey to be set.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    private SessionManager() {

    }

    /**
     * Each scheduler tick runs this on the main thread through MainThreadTask. It reads appKey and
     * sessionId at that moment and hands a fresh PerformanceReportTask to the worker pool.
     */
    private final MainThreadTask sampleTask = new MainThreadTask() {
        @Override
        void doWork() throws Throwable {
            TaskExecutor.getInstance().enqueue(new PerformanceReportTask(appKey, sessionId));
        }
    };


    /**
     * Uploads one file synchronously and returns the url from the JSON reply's result map. It
     * returns null when the HTTP call is unsuccessful, status is false, result is missing or an
     * IOException is raised. The call blocks, so it is only invoked from the worker job in stop.
     */
    private String uploadFile(File file) {
        String uploadFileUrl = null;
        try {
            Response uploadRes = NetworkClient.newUploadBuilder().url(NetworkInit.uploadBaseUrl + "/UploadFile")
                    .addHeader("accept", "application/xml")
                    .file("uploadfile", file)
                    .param("ext", FileUtils.getFileExtension(file.getName()))
                    .param("group", "public")
                    .param("appid", "YOUR_APP_ID")
                    .param("signature", "YOUR_SIGNATURE")
                    .param("nonce", "test")
                    .param("timestamp", "1575426265")
                    .param("filename", file.getName())
                    .execute();
            if (uploadRes != null && uploadRes.isSuccessful()) {
                Map<String, Object> uploadBodyMap = JsonUtil.fromJson(uploadRes.body().string(), Map.class);
                if (uploadBodyMap != null && (Boolean) uploadBodyMap.get("status")) {
                    Map<String, String> result = (Map<String, String>) uploadBodyMap.get("result");
                    if (result != null) {
                        uploadFileUrl = result.get("url");
                    }
                }
            }
        } catch (IOException e) {
            Logger.error("Lego_ZMAS_ZTest", "文件上传异常：" + e.getMessage());
        }
        return uploadFileUrl;
    }

    /**
     * Both lists are filled during a session and cleared only at the end of stop's worker job.
     */
    private final List<Map<String, Object>> historyRecords = new ArrayList<>();
    private final List<String> pageHistory = new ArrayList<>();

    /**
     * Called by the report tasks from worker threads; the list is written to history.txt on stop.
     */
    public void addRecord(Map<String, Object> record) {
        historyRecords.add(record);
    }

    /**
     * Acts only while RUNNING. Consecutive repeats are collapsed in pageHistory, e.g. A, A, B, A
     * stores A, B, A, yet every call is still reported to the server.
     */
    public void recordPage(String page) {
        if (state == STATE_RUNNING) {
            String lastPage = null;
            if (pageHistory.size() > 0) {
                lastPage = pageHistory.get(pageHistory.size() - 1);
            }
            if (!TextUtils.equals(lastPage, page)) {
                pageHistory.add(page);
            }
            TaskExecutor.getInstance().enqueue(new PageReportTask(appKey, sessionId, page));
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only a RUNNING session can be stopped; every other state shows a toast and returns.
     */
    public void stop() {
        if (state == STATE_STOPPED) {
            Toast.makeText(application, "服务未启动", Toast.LENGTH_SHORT).show();
            return;
        } else if (state == STATE_STARTING) {
            Toast.makeText(application, "服务正在启动，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        } else if (state == STATE_STOPPING) {
            Toast.makeText(application, "服务正在关闭，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // Shutting down stops future sampling ticks, but reports already enqueued on TaskExecutor
        // may still run and add records.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = null;
        // STOPPING refuses both start and stop until the worker job below sets STOPPED.
        state = STATE_STOPPING;

        TaskExecutor.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                String sessionMediaPath = BASE_DIR + File.separator + appKey + File.separator + sessionId;
                // 会话结束通知服务
                Map<String, Object> stopParam = new HashMap<>(3);
                stopParam.put("id", sessionId);
                stopParam.put("pageCount", pageHistory.size());
                Map<String, Object> stopInfo = buildInfo();
                File sessionDir = new File(sessionMediaPath);
                // The session folder is zipped to video.zip and uploaded only when it exists; a
                // successful upload adds videoUrl to the top-level stop parameters.
                if (sessionDir.exists() && sessionDir.listFiles() != null) {
                    String videoPath = sessionMediaPath + File.separator + "video.zip";
                    FileUtils.zipFolder(sessionDir.getAbsolutePath(), videoPath);
                    Logger.info("Lego_ZMAS_ZTest", "历史图片文件压缩完成：" + videoPath);
                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {
                        String uploadFileUrl = uploadFile(videoFile);
                        Logger.info("Lego_ZMAS_ZTest", "历史图片压缩文件上传完成：" + uploadFileUrl);
                        if (uploadFileUrl != null) {
                            stopParam.put("videoUrl", uploadFileUrl);
                        }
                    }
                }

                // The records are written as a JSON array to history.txt in the session folder,
                // zipped to history.zip and uploaded. Unlike the video url, this url goes inside
                // the ext summary under history.
                boolean historyFileSuccess = FileUtils.writeStringToFile(sessionMediaPath, "history.txt", JsonUtil.toJson(historyRecords));
                if (historyFileSuccess) {
                    Logger.info("Lego_ZMAS_ZTest", "历史记录写入文件成功！");
                    String historyPath = sessionMediaPath + File.separator + "history.zip";
                    FileUtils.zipFolder(sessionMediaPath + File.separator + "history.txt", historyPath);
                    Logger.info("Lego_ZMAS_ZTest", "历史记录文件压缩完成：" + historyPath);
                    File historyZipFile = new File(historyPath);
                    if (historyZipFile.exists()) {
                        String uploadFileUrl = uploadFile(historyZipFile);
                        Logger.info("Lego_ZMAS_ZTest", "历史记录压缩文件上传完成：" + uploadFileUrl);
                        if (uploadFileUrl != null) {
                            stopInfo.put("history", uploadFileUrl);
                        }
                    }
                }
                // ext is serialized after both uploads so it carries the history url when one was
                // obtained.
                stopParam.put("ext", JsonUtil.toJson(stopInfo));

                try {
                    // The summary post is synchronous. Its reply is not inspected, and an
                    // IOException is only logged.
                    NetworkClient.post().url(NetworkInit.baseUrl + "/power/update")
                            .content(JsonUtil.toJson(stopParam))
                            .execute();
                } catch (IOException e) {
                    Logger.error("Lego_ZMAS_ZTest", "会话状态更新异常：" + e.getMessage());
                } finally {
                    new File(sessionMediaPath).delete();
                }

                // The reset happens after the post whatever its outcome and restores the values of
                // a new instance, so start can run again.
                sessionId = -1;
                state = STATE_STOPPED;
                startPower = 0;
                pageHistory.clear();
                historyRecords.clear();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(application, "会话关闭", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Stores the context and app key used by every later call and creates BASE_DIR with mkdir,
     * which needs its parent to exist.
     */
    public void init(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;

        File shotDir = new File(BASE_DIR);
        if (!shotDir.exists()) {
            shotDir.mkdir();
        }
    }


    public void start() {
        if (state == STATE_RUNNING) {
            Toast.makeText(application, "服务已经启动", Toast.LENGTH_SHORT).show();
            return;
        } else if (state == STATE_STARTING) {
            Toast.makeText(application, "服务正在启动", Toast.LENGTH_SHORT).show();
            return;
        } else if (state == STATE_STOPPING) {
            Toast.makeText(application, "服务正在关闭，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // STARTING is set before the job is enqueued, so a second start call is refused while the
        // request is in flight.
        state = STATE_STARTING;
        TaskExecutor.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> param = new HashMap<>(4);
                param.put("appKey", appKey);
                param.put("appVersion", AppInfoUtils.getVersionName());
                param.put("deviceInfo", DeviceInfoUtils.getDeviceInfo());
                param.put("ext", JsonUtil.toJson(buildInfo()));
                Response response = null;
                try {
                    response = NetworkClient.post()
                            .url(NetworkInit.baseUrl + "/power/add")
                            .content(JsonUtil.toJson(param))
                            .execute();
                    if (response != null && response.isSuccessful()) {
                        String responseData = response.body().string();
                        Map<String, Object> resultMap = JsonUtil.fromJson(responseData, Map.class);

                        // The reply must be JSON with code 0. Anything else returns to STOPPED
                        // with a toast, as do an unsuccessful HTTP status and an IOException.
                        if (resultMap == null || (Integer) resultMap.get("code") != 0) {
                            state = STATE_STOPPED;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(application, "会话创建异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Map<String, Object> result = (Map<String, Object>) resultMap.get("data");
                            // The server-assigned id becomes sessionId, and the battery level
                            // taken now is the baseline for power in the stop summary.
                            sessionId = (Integer) result.get("id");
                            state = STATE_RUNNING;
                            startPower = BatteryUtil.getBatteryLevel();

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A new single-thread scheduler fires sampleTask at once and
                                    // then every 1000 ms until stop shuts it down.
                                    scheduler = Executors.newSingleThreadScheduledExecutor();
                                    scheduler.scheduleAtFixedRate(sampleTask, 0, 1000, TimeUnit.MILLISECONDS);
                                    Toast.makeText(application, "会话创建成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        state = STATE_STOPPED;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(application, "会话创建异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (IOException e) {
                    state = STATE_STOPPED;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(application, "会话创建异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

}
