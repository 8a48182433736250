package http.io;

import org.apache.http.HttpMessage;

/**
 * Factory for {@link MessageWriter} instances.
 *
 * @param <T> the HTTP message implementation the created writer works with.
 */
public interface WriterFactory<T extends HttpMessage> {

    /**
     * Creates a writer that emits messages into the given session output buffer.
     */
    MessageWriter<T> createWriter(SessionOutputBuffer buffer);

}
