/*
 * It has a single no-argument boolean method, so a lambda can implement it.
 */
package http.io;

@Deprecated
public interface Disposable {
    /**
     * Reports readiness. The whole interface is deprecated.
     */
    boolean isReady();
}
