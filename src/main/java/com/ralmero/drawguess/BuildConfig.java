package com.ralmero.drawguess;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralmero.drawguess";
  public static final String BUILD_TYPE = "release";
}
