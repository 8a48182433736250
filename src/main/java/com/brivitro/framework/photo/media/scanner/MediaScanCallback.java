/*
 * Results arrive off the main thread, so view updates must be posted.
 */
package com.brivitro.framework.photo.media.scanner;

import java.util.List;

import bean.MediaFolder;

/**
 * 媒体查询结果，在查询线程回调
 */
public interface MediaScanCallback {

    void onSuccess(List<MediaFolder> folders);
}
