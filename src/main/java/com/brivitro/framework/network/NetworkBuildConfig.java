/*
 * Holds fixed build constants; DEBUG is false, since Boolean.parseBoolean returns false for null.
 */
package com.brivitro.framework.network;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class NetworkBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE = "com.brivitro.framework.network";
  public static final String BUILD_TYPE = "release";
}
