package http.io;

/**
 * 缓冲区信息接口。
 */
public interface ChunkBuffer {

    /**
     * 获取可用空间。
     * @return int - 可用空间。
     */
    int available();

    /**
     * 获取缓冲区的当前位置。
     */
    int position();

    /**
     * 获取缓冲区的长度。
     * @return int - 缓冲区的长度。
     */
    int length();
}
