package com.zenravio.navku.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Static helpers only, so the class cannot be instantiated.
 */
public final class UrlSafeBase64 {

  private UrlSafeBase64() {}

  /**
   * 字符串编码
   *
   * @param str 要编码的字符串(UTF-8)
   * @return 字符串编码结果(UTF-8)
   */
  public static String encodeToString(String str) {
    return encodeToString(str.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * 字节缓冲区编码
   *
   * @param bytes 要编码的字节缓冲区(UTF-8)
   * @return 字符串编码(UTF-8)
   */
  public static String encodeToString(byte[] bytes) {
    return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
  }

  /**
   * @param base64 要解码的字符串
   * @return 解码后的字节缓冲区
   */
  public static byte[] decode(String base64) {
    // Uses the same flags as encodeToString, so strings it produced decode back to the original
    // bytes.
    return Base64.decode(base64, Base64.URL_SAFE | Base64.NO_WRAP);
  }
}
