package com.brivitro.framework.network.builder;

/**
 * 下载文件的 GET 请求，配合 FileResponseHandler 写入文件
 */
public class DownloadBuilder extends RequestBuilder<DownloadBuilder> {
}
