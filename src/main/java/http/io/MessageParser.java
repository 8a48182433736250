package http.io;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpMessage;

/**
 * Parser for HTTP messages.
 *
 * @param <T> the HTTP message implementation this parser works with.
 */
public interface MessageParser<T extends HttpMessage> {
    /**
     * Generates an instance of {@link HttpMessage} from the given data.
     *
     * @return parsed HTTP message.
     */
    T parse() throws IOException, HttpException;

}
