/*
 * Build constants for the com.brivitro.ztohttp package, fixed to a release build.
 */
package com.brivitro.ztohttp;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.brivitro.ztohttp";
    public static final String BUILD_TYPE = "release";
}
