package com.ralmero.drawguess.utils;

public class ColorUtils {

  /**
   * 给Color加上不透明Alpha通道
   *
   * @param color 给定Color
   * @return 加上了Alpha通道的Color
   */
  public static int withOpaqueAlpha(int color) {
    // For example, 0x123456 becomes 0xFF123456. Any existing alpha is overwritten with full
    // opacity.
    return color | 0xFF000000;
  }

  /**
   * 去除Color的Alpha通道，转成0xRRGGBB形式
   *
   * @param color 给定Color
   * @return 去掉了Alpha通道的Color
   */
  public static int stripAlpha(int color) {
    // For example, 0x80123456 becomes 0x00123456.
    return color & 0x00FFFFFF;
  }

}
