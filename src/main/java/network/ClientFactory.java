/*
 * Generic over the client type, so one interface covers any HTTP library's client.
 */
package network;

/**
 * Builds an HTTP client of type C.
 */
public interface ClientFactory<C> {
    C createClient();
}
