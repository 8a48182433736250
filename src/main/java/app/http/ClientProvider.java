/*
 * Code that needs a client depends only on create, so the implementor alone decides how each
 * client is built.
 */
package app.http;

/**
 * Supplies an HTTP client of type C.
 */
public interface ClientProvider<C> {
    C create();
}
