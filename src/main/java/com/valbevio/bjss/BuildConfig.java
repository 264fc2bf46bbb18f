package com.valbevio.bjss;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calrivia.xunsi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bjss";
  public static final int VERSION_CODE = 200129;
  public static final String VERSION_NAME = "2.00.12.9";
  public static final int type = 0;
}
