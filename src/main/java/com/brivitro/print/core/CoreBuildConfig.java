/*
 * Holds constant build settings for the print core package: debug off, build type dev.
 */
package com.brivitro.print.core;

public final class CoreBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String PACKAGE_NAME = "com.brivitro.print.core";
  public static final String BUILD_TYPE = "dev";
}
