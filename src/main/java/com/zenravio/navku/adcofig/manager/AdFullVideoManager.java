/*
 * Declares a class whose only member is a private log tag constant.
 */
package com.zenravio.navku.adcofig.manager;

public class AdFullVideoManager {
  private static final String TAG = "jzj";
}
