package com.global.bytw.google;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.global.bytw.google";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_TYPE = "rsdk";
  public static final int VERSION_CODE = 2044;
  public static final String VERSION_NAME = "2.44";
}
