/*
 * Download callback: success yields the File, and progress gives total and received bytes.
 */
package com.brivitro.network.callback;

import java.io.File;

public interface DownloadCallback extends ResponseCallback<File> {

    void onProgress(long contentLength, long bytesReaded);

}
