/*
 * Compile-time build settings: a debug switch, application identity, build type and flavor,
 * numeric and text versions, and base addresses of the remote services the app calls.
 */
package app.config;

public final class BuildConstants {
    /**
     * Because this is a constant false, javac drops code guarded by it. Callers inline every
     * constant here, so a change needs them recompiled.
     */
    public static final boolean DEBUG_ENABLED = false;

    public static final String APPLICATION_ID = "com.example.parcelapp";
    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "huawei";
    public static final int VERSION_CODE = 100;

    public static final String VERSION_NAME = "6.0.0";
    public static final String MERCHANT_SERVICE_URL = "https://merchant-service-platform.gw.courier.example";
    public static final String MAPI_URL = "https://mapi.parcel.example";
    public static final String COMPLAINT_URL = "https://kf.parcel.example/?tenantId=1&channel=WEB_COMPLAINT";
    public static final String KF_URL = "https://q.parcel.example/links/kf4";
    public static final String GATEWAY_URL = "https://hdgateway.parcel.example";
    public static final String MAP_URL = "https://apimapgis.courier.example/index.html";
}
