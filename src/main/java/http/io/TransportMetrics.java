package http.io;

/**
 * Basic statistics for a HTTP transport session.
 *
 */
public interface TransportMetrics {

    /**
     * Returns a count of bytes transferred via an
     * HTTP transport session.
     * @return count of bytes transferred.
     */
    long getBytesCount();

    /**
     * Resets the collected statistics, including the byte count.
     */
    void reset();

}
