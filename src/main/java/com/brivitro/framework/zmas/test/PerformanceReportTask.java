/*
 * Takes one performance sample for a session and reports it. The constructor makes sure the
 * per-app and per-session folders under SessionManager.BASE_DIR exist. run posts a screen capture
 * to the main thread, where it is scaled and saved into the session folder. Meanwhile the calling
 * thread gathers frame, memory, CPU and traffic figures, adds them to the session history and
 * posts them asynchronously. The saved screenshots are what SessionManager.stop later zips and
 * uploads.
 */
package com.brivitro.framework.zmas.test;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.network.response.ResponseHandler;
import com.brivitro.framework.network.NetworkClient;
import com.brivitro.framework.zmas.app.AppContext;
import com.brivitro.framework.zmas.base.net.NetworkInit;
import com.brivitro.framework.zmas.base.net.bean.Response;
import com.brivitro.framework.zmas.base.util.AppInfoUtils;
import com.brivitro.framework.zmas.base.util.CpuUtil;
import com.brivitro.framework.zmas.base.util.FileUtils;
import com.brivitro.framework.zmas.base.util.FpsUtil;
import com.brivitro.framework.zmas.base.util.JsonUtil;
import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.base.util.MemoryUtil;
import com.brivitro.framework.zmas.base.util.ScreenUtils;
import com.brivitro.framework.zmas.base.util.NetworkTrafficMonitor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PerformanceReportTask implements Runnable {

    private static final String TYPE_PERFORMANCE = "performance";
    private static final String TYPE_TEST = "test";

    private final String appKey;
    private final long id;
    private final Handler handler;

    public PerformanceReportTask(String appKey, long id) {
        this.appKey = appKey;
        this.id = id;
        this.handler = new Handler(Looper.getMainLooper());
        // mkdir creates only the last path level, so the app folder must be made before the
        // session folder below. BASE_DIR itself must already exist, and SessionManager.init
        // creates it.
        File shotDir = new File(SessionManager.BASE_DIR + File.separator + appKey);
        if (!shotDir.exists()) {
            shotDir.mkdir();
        }
        File screenShotPath = new File(SessionManager.BASE_DIR + File.separator + appKey +
                File.separator + id);
        if (!screenShotPath.exists()) {
            screenShotPath.mkdir();
        }
    }


    @Override
    public void run() {
        // Screen capture touches the current activity's views, so it runs on the main thread. It
        // finishes independently of the report below and is not part of it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap viewBitmap = ScreenUtils.captureScreen(
                        AppContext.getInstance().getActivity());
                // 压缩至30%
                Bitmap compressedBitmap = FileUtils.scaleBitmap(viewBitmap, 0.3f);
                // The file name is the capture time in milliseconds, so each tick adds a new image
                // to the session folder.
                String savePath = FileUtils.saveBitmap(compressedBitmap,
                        SessionManager.BASE_DIR + File.separator + appKey + File.separator + id,
                        System.currentTimeMillis() + ".png", 20);

                Logger.info("Lego_ZMAS_ZTest", "应用页面保存地址：" + savePath);
            }
        });

        Map<String, Object> body = new HashMap<>(3);
        body.put("appKey", appKey);
        body.put("type", TYPE_TEST);

        Map<String, Object> content = new HashMap<>(3);
        content.put("appKey", appKey);
        content.put("id", id);
        Map<String, Object> performance = new HashMap<>(4);
        performance.put("fps", FpsUtil.countJankFrames(AppContext.getInstance().getActivity().getClass().getName(),
                AppInfoUtils.getPackageName(), AppInfoUtils.getAppName()));
        // 内存
        long[] memoryInfo = MemoryUtil.getMemoryInfo(AppContext.getInstance().getApplication(),
                Process.myPid());
        Logger.info("Lego_ZMAS_ZTest", "内存信息：" + JsonUtil.toJson(memoryInfo));
        // Element 1 of the memory array is divided by 1024 with long integer division, e.g. 204800
        // becomes 200 and 1500 becomes 1.
        performance.put("memory", memoryInfo[1] / 1024);
        // CPU使用统计
        float[] cpuInfo = CpuUtil.getCpuUsage(new int[]{Process.myPid()});
        Logger.info("Lego_ZMAS_ZTest", "CPU信息：" + JsonUtil.toJson(cpuInfo));
        performance.put("cpu", cpuInfo[0]);
        // 流量统计
        Map<String, Object> net = new HashMap<>(2);
        float[] networkTraffic = NetworkTrafficMonitor.getTrafficRates(new int[]{Process.myPid()});
        Logger.info("Lego_ZMAS_ZTest", "流量信息：" + JsonUtil.toJson(networkTraffic));
        // Index 2 of the traffic array is reported as upload and index 0 as download; any other
        // entries are only logged.
        net.put("up", networkTraffic[2]);
        net.put("down", networkTraffic[0]);
        performance.put("net", net);

        content.put(TYPE_PERFORMANCE, performance);

        // The sample is kept in the session's in-memory history before sending, so it reaches
        // history.txt even if the post fails.
        SessionManager.getInstance().addRecord(content);
        body.put("content", JsonUtil.toJson(content));

        NetworkClient.post().url(NetworkInit.baseUrl + "/ws/post")
                .content(JsonUtil.toJson(body))
                .enqueue(new ResponseHandler<Response<Object>>() {

                    @Override
                    public void onFailure(Exception e) {
                        Logger.error("Lego_ZMAS_ZTest", "性能上报异常：" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        Logger.info("Lego_ZMAS_ZTest", "性能上报成功");
                    }
                });
    }

}
