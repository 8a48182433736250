/*
 * Captures an outgoing request body for the network reporter. createBodySink must be called first
 * to create the buffer; after that, getBodyBytes and reportBody read from it, and both throw
 * IllegalStateException if called earlier.
 */
package com.brivitro.framework.zmas.base.net.interceptor.stetho;

import androidx.annotation.Nullable;

import com.facebook.common.internal.CountingOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.InflaterOutputStream;

/**
 * 请求体记录器：创建用于捕获请求体的输出流（按gzip/deflate解码后写入缓冲区），
 * 并上报已发送的数据量。
 */
public class RequestBodyRecorder {

	private final NetworkReporter reporter;
	private final String requestId;
	private CountingOutputStream sink;
	/**
	 * Holds the body after any decoding. Whether it is non-null is what hasBody tests.
	 */
	private ByteArrayOutputStream buffer;


	public RequestBodyRecorder(NetworkReporter reporter, String requestId) {
		this.reporter = reporter;
		this.requestId = requestId;
	}

	/**
	 * 检查是否已创建请求体缓冲区
	 */
	private void checkBodyCaptured() {
		if (!this.hasBody()) {
			throw new IllegalStateException("No body found; has createBodySink been called?");
		}
	}

	/**
	 * 创建请求体输出流：写入的数据按编码解压后存入内部缓冲区，同时统计原始字节数
	 */
	public OutputStream createBodySink(@Nullable String firstEncoding) throws IOException {
		ByteArrayOutputStream is = new ByteArrayOutputStream();
		OutputStream os;
		// Only the exact lower-case names gzip and deflate select a decoder. Null or any other
		// encoding stores the bytes unchanged.
		if ("gzip".equals(firstEncoding)) {
			os = GzipOutputStreams.create(is);
		} else if ("deflate".equals(firstEncoding)) {
			os = new InflaterOutputStream((is));
		} else {
			os = is;
		}
		// The counter wraps the decoding stream, so it counts the raw bytes the caller writes
		// while buffer receives the decoded output.
		sink = new CountingOutputStream(os);
		buffer = is;
		return sink;
	}

	public byte[] getBodyBytes() {
		checkBodyCaptured();
		return buffer.toByteArray();
	}

	public boolean hasBody() {
		return buffer != null;
	}

	/**
	 * 上报已发送的数据长度（解码后长度与原始字节数）
	 */
	public void reportBody() {
		checkBodyCaptured();
		reporter.dataSent(requestId, buffer.size(), (int) sink.getCount());
	}

	static final String ENCODING_GZIP = "gzip";
	static final String ENCODING_DEFLATE = "deflate";
}
