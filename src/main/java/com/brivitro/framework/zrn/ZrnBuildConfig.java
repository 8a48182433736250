/*
 * Compile-time build constants; debug gives Logger its initial enabled value.
 */
package com.brivitro.framework.zrn;

public final class ZrnBuildConfig {
    public static final boolean debug = false;
    public static final String buildType = "release";
    public static final String packageName = "com.brivitro.framework.zrn";
}
