package com.brivitro.cache;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brivitro.cache";
  public static final String BUILD_TYPE = "release";
}
