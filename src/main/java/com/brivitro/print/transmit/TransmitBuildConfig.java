/*
 * Holds constant build settings for the print transmit package: debug off, build type dev.
 */
package com.brivitro.print.transmit;

public final class TransmitBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String PACKAGE_NAME = "com.brivitro.print.transmit";
  public static final String BUILD_TYPE = "dev";
}
