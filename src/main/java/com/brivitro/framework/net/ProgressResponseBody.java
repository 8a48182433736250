/*
 * Wraps another ResponseBody, passing its length and type straight through, and counts bytes as
 * they are read from it. source() lazily wraps the inner source in a ForwardingSource that adds
 * each read's byte count to a running total and turns it into a whole percent of contentLength.
 * The callback hears about progress only when that percent has risen by at least one point,
 * receiving the text form, the bytes read and the total.
 */
package com.brivitro.framework.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 自定义ResponseBody，用于监听下载进度
 *
 */
class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final DownloadManager.DownloadCallback callback;
    private BufferedSource bufferedSource;

    /**
     * 构造函数，赋值
     *
     * @param responseBody 代理
     * @param callback     回调
     */
    ProgressResponseBody(ResponseBody responseBody, DownloadManager.DownloadCallback callback) {
        this.responseBody = responseBody;
        this.callback = callback;
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * 重写进行包装source
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        // Caching the wrapper means every reader shares one counter; a second wrapper would
        // restart bytesRead and report from zero again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 包装source，读取时回调进度
     *
     * @param source Source
     * @return Source
     */
    private Source source(Source source) {
        return new ForwardingSource(source) {
            //总字节数
            long totalBytes = responseBody.contentLength();
            //当前读取字节数
            long bytesRead = 0L;
            private int lastPercent;

            private boolean isProgressStep(int percent) {
                return (percent - lastPercent) >= 1;
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long item = super.read(sink, byteCount);

                // The -1 returned at end of stream adds nothing, so the final read does not raise
                // the percent.
                bytesRead += item != -1 ? item : 0;
                // Example: 2,500 of 10,000 bytes gives 25, sent as "25%" if the last report was
                // 24. An unknown length of -1 makes the percent negative, so nothing is reported.
                int curPercent = (int) (bytesRead * 1.0f / totalBytes * 100);
                if (callback != null && isProgressStep(curPercent)) {
                    lastPercent = curPercent;
                    callback.onProgress(curPercent + "%", bytesRead, totalBytes);
                }
                return item;
            }
        };
    }

}
