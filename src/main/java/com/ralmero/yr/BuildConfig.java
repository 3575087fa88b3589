package com.ralmero.yr;

public final class BuildConfig {
  public static final boolean debug = Boolean.parseBoolean(null);
  public static final String encodedAppId = "xnfqfy1.qfdomj3.ibewdp";
  public static final String buildType = "release";
  public static final String encodedKey = "密聊猫_001gz56";
  public static final int versionCode = 521;
  public static final String versionName = "5.2.1";
  public static final String variantSuffix = "001gz_56";
  public static final Boolean defaultEnabled = Boolean.parseBoolean("true");
}
