/*
 * Holds one log file's time range, name, path, tag and upload flag. hasFilePath is true only when
 * the path is neither null nor empty.
 */
package com.brivitro.framework.zmas.log;

import android.text.TextUtils;

class LogFileRecord {
    /**
     * 开始时间
     */
    long startTime;
    /**
     * 结束时间
     */
    long endTime;
    /**
     * 文件名
     */
    String fileName;
    /**
     * 文件路径
     */
    String filePath;
    /**
     * 日志标签
     */
    String tag = "";
    /**
     * 是否已上传
     */
    boolean uploaded;

    /**
     * 检测文件路径是否非空
     *
     * @return 是否有文件路径
     */
    boolean hasFilePath() {
        return !TextUtils.isEmpty(filePath);
    }
}
