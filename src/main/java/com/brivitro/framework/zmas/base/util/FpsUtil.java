/*
 * Estimates a frame-rate figure for one page of an app by running dumpsys through CommandExecutor
 * and parsing the text it prints. The first call of countJankFrames fills the static
 * refreshPeriodMs and refreshRate from SurfaceFlinger output. The API 23+ path also caches
 * framestats column positions, so every later call shares this state. Below API 23 it sums
 * per-frame timing rows from gfxinfo; from API 23 on it reads framestats timestamps from the last
 * second. Both paths turn each frame's duration into a whole number of refresh periods and weigh
 * that against refreshRate; any exception yields 0.
 */
package com.brivitro.framework.zmas.base.util;

import android.os.Build;

import com.brivitro.framework.zmas.app.AppContext;
import com.brivitro.framework.zmas.base.cmd.CommandExecutor;
import com.brivitro.framework.zmas.base.cmd.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FpsUtil {
    /**
     * refreshRate stays 60 until initRefreshPeriod runs. refreshPeriodMs is null until then, and
     * that null is what triggers the lazy initialisation.
     */
    private static int refreshRate = 60;// 刷新率
    private static Double refreshPeriodMs;// 刷新频率，调整帧率相关参数（分母）
    /**
     * Indexes into the framestats CSV header, where -1 means not yet found. Once both are set they
     * are reused on every later call and the header is not read for them again.
     */
    private static int vsyncColumn = -1;
    private static int frameCompletedColumn = -1;

    /**
     * The first output line is parsed as a nanosecond period. refreshPeriodMs is that value
     * divided by 1000, and refreshRate is one second divided by it, so 16666667 gives 16666.667
     * and 59 after integer truncation. Empty or non-numeric output falls back to 16666.0 and 60.
     */
    private static void initRefreshPeriod() {
        // 获取刷新率
        String v_sync_delays = CommandExecutor.execute("dumpsys SurfaceFlinger --latency " + AppContext.getInstance().getPackageName());
        if (!StringUtils.isEmpty(v_sync_delays)) {
            String sfVsyncMs = v_sync_delays.split("\n")[0];
            try {
                long sfVsyncNs = Long.parseLong(sfVsyncMs.trim());
                refreshPeriodMs = sfVsyncNs / 1000d;

                refreshRate = (int) (1000000000L / sfVsyncNs);
            } catch (NumberFormatException e) {
                // 系统异常时按60Hz处理
                refreshPeriodMs = 16666.0;
                refreshRate = 60;
            }
        } else {
            // 系统异常时按60Hz处理
            refreshPeriodMs = 16666.0;
            refreshRate = 60;
        }

    }

    /**
     * @param activityName:     页面名称
     * @param packageName:      应用包名，如 com.zzz.yyy
     * @param needFilterString: 需要过滤的字符串
     */
    public static int countJankFrames(String activityName, String packageName, String needFilterString) {
        String framestatsContent = "";
        try {
            if (refreshPeriodMs == null) {
                initRefreshPeriod();
            }

            // 根据不同的系统获取对应的帧率信息
            if (android.os.Build.VERSION.SDK_INT < 23) {
                if (android.os.Build.VERSION.SDK_INT < 21) {
                    framestatsContent = CommandExecutor.executeWithTimeout("dumpsys gfxinfo " + packageName + " | grep '" + activityName + "' -A129 | grep Draw -B1 -A128", 1000);
                } else {
                    //实时获取每次的帧率数据
                    framestatsContent = CommandExecutor.executeWithTimeout("dumpsys gfxinfo " + packageName + " | grep '" + activityName + ".*visibility=0' -A129 | grep Draw -B1 -A128", 1000);
                }
                String[] lines = framestatsContent.split("\n");
                // Fewer than three lines cannot hold a window line, a Draw header and a frame row,
                // so the result is 0.
                if (lines.length < 3) {
                    return 0;
                }
                boolean start = true;
                int endIndex = 1;
                // 依次查找Draw表头，直到表头的下一行是帧数据
                while (!lines[endIndex + 1].contains(".")) {
                    int lineIndex = endIndex + 1;
                    for (; lineIndex < lines.length; ++lineIndex) {
                        if (StringUtils.startsWith(lines[lineIndex], "**") == true) {
                            // 窗口行包含过滤字符串时才统计其后的帧数据
                            start = StringUtils.contains(lines[lineIndex], needFilterString);
                            continue;
                        } else if (start == true && lines[lineIndex].contains("Draw")) {
                            if (android.os.Build.VERSION.SDK_INT >= 21 &&
                                    !lines[lineIndex - 1].contains("visibility=0")) {
                                continue;
                            }
                            break;
                        }
                    }
                    if (lineIndex >= lines.length) {
                        break;
                    }
                    endIndex = lineIndex;
                }
                // A header on the final line has no frame rows after it, so the result is 0.
                if (endIndex == lines.length - 1) {
                    return 0;
                }
                String legendLine = lines[endIndex - 1];
                String[] legends = legendLine.split("/");
                String legendBeginString, legendFullString;
                if (legends.length > 2) {
                    legendBeginString = legends[0];
                    legendFullString = legends[1];
                } else if (legendLine.length() == 2) {
                    legendBeginString = legends[0];
                }
                List<Float> frameTimeList = new ArrayList<>();
                int frameIndex = endIndex + 1;
                // Each row is split on whitespace and its columns are summed into one frame time.
                // Leading spaces give an empty first token, which isEmpty skips. A row with fewer
                // than three tokens, or with a non-numeric token, ends the table.
                while (frameIndex < lines.length) {
                    try {
                        String line = lines[frameIndex++];
                        String[] frames = line.split("\\s+");
                        if (frames.length < 3) {
                            break;
                        }
                        float frameTime = 0;
                        for (String frame : frames) {
                            if (!StringUtils.isEmpty(frame)) {
                                frameTime += Float.parseFloat(frame);
                            }
                        }
                        //每帧计算占用的时间
                        frameTimeList.add(frameTime);
                    } catch (NumberFormatException e) {
                        // Parsing line failed, stop reading lines.
                        break;
                    }
                }
                // Walks back from the newest frame with a budget of refreshRate periods. Each
                // frame adds zhenshu - 1 to remainTime, and the frame that uses up the budget adds
                // what is left and stops. With frameTime in milliseconds, a 20 ms frame against
                // 16666.0 needs ceil(1.2) = 2 periods and adds 1. Ten one-period frames at 60
                // return 60.
                int zidongrefreshRate = refreshRate;
                int remainTime = 0;
                int index = frameTimeList.size() - 1;
                int zhenshu;
                float domaxtime = 0;
                while (index > -1) {
                    float frameTime = frameTimeList.get(index);
                    zhenshu = (int) Math.ceil(1000 * frameTime / refreshPeriodMs);
                    if (frameTime > domaxtime)
                        domaxtime = frameTime;
                    if (zidongrefreshRate <= zhenshu) {
                        remainTime += zidongrefreshRate;
                        break;
                    } else {
                        remainTime += (zhenshu - 1);
                        zidongrefreshRate -= zhenshu;
                    }
                    --index;
                }
                // An empty list would otherwise return the full refreshRate, so it returns 0
                // instead.
                if (frameTimeList.size() == 0) {
                    return 0;
                }
                return refreshRate - remainTime;

            } else {
                // From API 23 on, framestats prints CSV rows of nanosecond timestamps; grep keeps
                // up to 280 lines after each line naming the activity.
                framestatsContent = CommandExecutor.executeWithTimeout("dumpsys gfxinfo " + packageName + " framestats| grep '" + activityName + "' -A280", 1000);
                String[] lines = framestatsContent.split("\n");
                if (lines.length < 3) {
                    return 0;
                }
                int endIndex = 0;
                int flag = 1;
                // 查找页面名称之后的PROFILEDATA行，找不到时从头开始解析
                while (!lines[endIndex].contains("---PROFILEDATA---")) {
                    int lineIndex = endIndex;
                    for (; lineIndex < lines.length; ++lineIndex) {
                        if (flag == 1 && lines[lineIndex].contains(activityName)) {
                            flag = 2;
                            continue;
                        } else if (flag == 2 && lines[lineIndex].contains("---PROFILEDATA---")) {
                            flag = 3;
                            break;
                        }
                    }
                    if (lineIndex >= lines.length) {
                        break;
                    }
                    endIndex = lineIndex;
                }
                // The header row directly after the marker names the columns. The positions of
                // IntendedVsync and FrameCompleted are looked up once and then kept in the static
                // fields.
                if (vsyncColumn == -1 || frameCompletedColumn == -1) {
                    String headline = lines[endIndex + 1];
                    String[] headers = headline.split(",");
                    for (int i = 0; i < headers.length; i++) {
                        if (StringUtils.isEqual(headers[i], "IntendedVsync")) {
                            vsyncColumn = i;
                        } else if (StringUtils.isEqual(headers[i], "FrameCompleted")) {
                            frameCompletedColumn = i;
                        }
                    }
                }
                List<Long> vsyncTimestamps = new ArrayList<Long>();
                List<Long> completeTimestamps = new ArrayList<Long>();
                // Data starts two lines after the marker. A row with fewer than five comma fields,
                // such as the closing marker, ends the table, and only rows whose text starts with
                // 0 are kept.
                int index = endIndex + 2;
                while (index < lines.length) {
                    String line = lines[index];
                    String[] items = StringUtils.split(line, ",");
                    if (items == null || items.length < 5) {
                        break;
                    }
                    if (StringUtils.startsWith(line, "0") == true) {
                        // Dividing the nanosecond values by 1000 puts them in the same unit as
                        // refreshPeriodMs.
                        long vsyncTimestamp = Long.parseLong(items[vsyncColumn]) / 1000;
                        long completeTimestamp = Long.parseLong(items[frameCompletedColumn]) / 1000;
                        vsyncTimestamps.add(vsyncTimestamp);
                        completeTimestamps.add(completeTimestamp);
                    }
                    ++index;
                }
                if (vsyncTimestamps.size() == 0) {
                    return 0;
                }
                index = vsyncTimestamps.size() - 1;
                // The window is the 1000000 units (one second) before the newest completion.
                // Frames are counted from the newest back for as long as their vsync falls inside
                // it.
                long currentFrameWindow = completeTimestamps.get(index) - 1000000;
                int warningFrameCount = 0;
                int pairCount = 0;
                long totalTime = 0;
                while (index > -1 && vsyncTimestamps.get(index) > currentFrameWindow) {
                    long duration = completeTimestamps.get(index) - vsyncTimestamps.get(index);
                    pairCount++;
                    int zhen;
                    // Rounds each vsync-to-complete duration up to whole periods, so 20000 over
                    // 16666.0 gives 2.
                    zhen = (int) Math.ceil(duration / refreshPeriodMs);
                    if (duration > totalTime)
                        totalTime = duration;
                    warningFrameCount += zhen;
                    --index;
                }
                int zidongrefreshRate = refreshRate;
                // If the frames used fewer periods than refreshRate, the unused periods are added
                // to the frame count: 50 one-period frames at 60 return 50 + 10 = 60, while 40
                // two-period frames (80 periods) return 40.
                if (warningFrameCount < zidongrefreshRate) {
                    return pairCount + (zidongrefreshRate - warningFrameCount);
                }
                return pairCount;
            }
        } catch (Exception e) {
            return 0;
        }
    }

}
