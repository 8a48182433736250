package com.brivitro.framework.imageviewer;

import android.app.Activity;

/**
 * 图片浏览的全局配置: 当前前台的 Activity
 */
public class ImageViewerConfig {

    private static final ImageViewerConfig INSTANCE = new ImageViewerConfig();

    public Activity activity;

    public static ImageViewerConfig getInstance() {
        return INSTANCE;
    }
}
