package http.io;

import org.apache.http.HttpMessage;
import org.apache.http.config.MessageConstraints;
import org.apache.http.io.SessionInputBuffer;

/**
 * Factory for {@link MessageParser} instances.
 *
 * @param <T> the HTTP message implementation the created parser works with.
 */
public interface ParserFactory<T extends HttpMessage> {

    /**
     * Creates a parser that reads from the given buffer under the given constraints.
     */
    MessageParser<T> createParser(SessionInputBuffer buffer, MessageConstraints constraints);

}
