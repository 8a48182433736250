package http.io;

import java.io.IOException;

import org.apache.http.util.CharArrayBuffer;

/**
 * This interface for session output buffers that buffer data
 * for blocking HTTP connections.
 */
public interface SessionOutputBuffer {

    /**
     * 写入单个字节。
     * @throws IOException
     */
    void writeByte(final int b) throws IOException;

    /**
     * 将字符串中的字符写入会话输出缓冲区。
     * @throws IOException
     */
    void writeLine(final String s) throws IOException;

    /**
     * 将字符缓冲区中的字符写入会话输出缓冲区。
     * @throws IOException
     */
    void writeChars(final CharArrayBuffer buffer) throws IOException;

    /**
     * 将会话输出缓冲区中缓冲的所有数据刷新到底层流。
     * @throws IOException
     */
    void flush() throws IOException;

    /**
     * 返回此会话输出缓冲区的传输度量。
     * @return   TransportMetrics。
     */
    TransportMetrics getMetrics();

    /**
     * Writes every byte of the array.
     */
    void writeAll(final byte[] b) throws IOException;

    /**
     * Writes len bytes of b, starting at index off.
     */
    void writeRange(final byte[] b, final int off, final int len) throws IOException;
}
