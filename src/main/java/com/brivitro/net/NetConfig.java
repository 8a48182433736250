/*
 * Compile-time constants that describe a release, non-debug build of this package.
 */
package com.brivitro.net;

public final class NetConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.brivitro.net";
    public static final String BUILD_TYPE = "release";
}
