package com.weldevan.websdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.weldevan.websdk";
  public static final String BUILD_TYPE = "release";
}
