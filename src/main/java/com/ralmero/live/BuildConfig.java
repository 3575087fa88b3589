package com.ralmero.live;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralmero.live";
  public static final String BUILD_TYPE = "release";
  public static final Boolean ENABLED = true;
  public static final boolean IS_RELEASE = true;
  public static final boolean DISABLE_HTTP_LOG = true;
  public static final boolean HIDE_ERROR_TOAST = false;
}
