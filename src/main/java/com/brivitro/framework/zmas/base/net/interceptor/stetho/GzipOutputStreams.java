/*
 * Returns a stream that buffers all written gzip bytes in memory and only on close inflates them,
 * writes the plain bytes to the target and closes the target.
 */
package com.brivitro.framework.zmas.base.net.interceptor.stetho;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * gzip 解码输出流：收下写入的 gzip 数据，关闭时解压后写入目标流
 */
public class GzipOutputStreams {

	public static OutputStream create(final OutputStream target) {
		return new ByteArrayOutputStream() {
			@Override
			public void close() throws IOException {
				// Nothing reaches the target before close; if the data is not valid gzip this
				// throws, and the finally block still closes the target.
				GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(toByteArray()));
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						target.write(buf, 0, n);
					}
				} finally {
					in.close();
					target.close();
				}
			}
		};
	}
}
