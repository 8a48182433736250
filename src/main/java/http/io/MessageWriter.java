package http.io;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpMessage;

/**
 * Writer for HTTP messages.
 *
 * @param <T> the HTTP message implementation this writer works with.
 */
public interface MessageWriter<T extends HttpMessage> {

    /**
     * Writes out the HTTP message.
     *
     * @param message the HTTP message to write.
     */
    void write(T message) throws IOException, HttpException;
}
