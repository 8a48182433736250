package http.io;

@Deprecated
public interface Disposable2 {
    /**
     * Reports readiness. The whole interface is deprecated.
     */
    boolean isReady();
}
