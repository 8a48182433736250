/*
 * Build identity constants of a separate library module; LEGACY_PACKAGE_NAME is deprecated and
 * holds the same value as APPLICATION_ID.
 */
package app.immersion;

public final class ImmersionBarConstants {
    public static final boolean DEBUG_ENABLED = false;

    public static final String APPLICATION_ID = "com.gyf.immersionbar.ktx";
    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = -1;

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.gyf.immersionbar.ktx";

    public static final String VERSION_NAME = "";
}
