/*
 * Single process-wide holder whose public fields are written directly by ImageViewerInitializer
 * and other callers, and read by the viewer and its pages.
 */
package com.brivitro.framework.imageviewer;

import android.app.Activity;

import app.imageviewer.ImageViewerCallback;

/**
 * 图片浏览的全局配置: 当前前台的 Activity，长按回调，占位图，视频是否循环
 */
public class ImageViewerConfig {

    private static final ImageViewerConfig INSTANCE = new ImageViewerConfig();

    /**
     * Set on every activity resume and cleared when that same activity is destroyed.
     * ImageViewerDialogFragment.show casts it to FragmentActivity.
     */
    public Activity activity;

    /**
     * Told of a long press on a page; null sets no long-press listener.
     */
    public ImageViewerCallback callback;

    /**
     * Drawable shown in a page until its image is loaded; -1 for none.
     */
    public int placeholderRes = -1;

    /**
     * Read by the video player as its looping switch.
     */
    public boolean loopVideo;

    public static ImageViewerConfig getInstance() {
        return INSTANCE;
    }

    public ImageViewerCallback getCallback() {
        return callback;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public boolean isLoopVideo() {
        return loopVideo;
    }
}
