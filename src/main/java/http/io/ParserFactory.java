package http.io;

import org.apache.http.HttpMessage;

/**
 * Factory for {@link MessageParser} instances.
 *
 * @param <T> the HTTP message implementation the created parser works with.
 */
public interface ParserFactory<T extends HttpMessage> {

    /**
     * Creates a parser that reads from the given buffer under the given constraints.
     */
    MessageParser<T> createParser(InputBuffer buffer, org.apache.http.config.c_2 constraints);

}
