package com.ralmero.gomoku;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralmero.gomoku";
  public static final String BUILD_TYPE = "release";
}
