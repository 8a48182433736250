package com.brivitro.framework.zmas.base.net.interceptor.stetho;

import java.io.IOException;

/**
 * Raw and decoded reads are reported separately because the two byte counts differ for compressed
 * bodies.
 */
public interface ReadProgressListener {
    /**
     * Report that EOF was hit on the enclosed {@code InputStream}.
     */
    void onEOF();

    /**
     * Reports that an {@link IOException} has been thrown from an I/O operation.
     *
     * @param e The {@code IOException} that was thrown.
     */
    void onError(IOException e);

    /**
     * Reports that some amount of raw data has been read from the enclosed {@code InputStream}.
     *
     * @param byteCount The number of bytes read.
     */
    void onRead(int byteCount);

    /**
     * Reports that some amount of decoded data has been read from the enclosed {@code InputStream}.
     *
     * @param byteCount The number of bytes read.
     */
    void onReadDecoded(int byteCount);
}
