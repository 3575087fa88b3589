package com.ralmero.baselib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ralmero.baselib";
  public static final String BUILD_TYPE = "release";
  public static final String ADMONITOR_URL = "https://admonitor.example";
  public static final String ALT_API_URL = "http://203.0.113.1:8083";
  public static final String COMMON_URL = "http://203.0.113.2:4001";
  public static final String BACKUP_URL = "http://203.0.113.3:4003";
  public static final String OPENINSTALL_URL = "http://installapi.example";
  public static final String STATISTICS_URL = "https://sumapi.example";
  public static final String BUILD_TIME = "2024/03/07 14:11:23";
  public static final Boolean ENABLE_FEATURE = Boolean.TRUE;
}
