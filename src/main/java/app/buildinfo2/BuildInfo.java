/*
 * Compile-time build constants for a release build with debug off, an empty flavor, build number
 * 106 and the Anko commons package and version.
 */
package app.buildinfo2;

public final class BuildInfo {

  public static final boolean DEBUG = false;

  public static final String ANKO_COMMONS_PACKAGE = "org.jetbrains.anko.generated.commons";
  public static final String ANKO_VERSION = "0.10.8";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 106;
}
