/*
 * Compile-time constants for a release library build; as static final primitives and strings they
 * are inlined into callers.
 */
package buildinfo.anko;

public final class AnkoBuildInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "org.jetbrains.anko.generated.supportV4Common";
    public static final String BUILD_TYPE = "release";
    public static final String SUFFIX = "";
    public static final int VERSION_CODE = 106;
    public static final String VERSION_NAME = "0.10.8";
}
