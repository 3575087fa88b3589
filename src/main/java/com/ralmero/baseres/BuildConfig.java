package com.ralmero.baseres;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralmero.baseres";
  public static final String BUILD_TYPE = "release";
}
