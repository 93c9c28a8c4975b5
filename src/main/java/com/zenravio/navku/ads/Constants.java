/*
 * Declares two public static string keys; they are not final, so they can be reassigned.
 */
package com.zenravio.navku.ads;

/**
 * 常量类，定义一些全局的常量
 */
public class Constants {

    public static String INTENT_KEY = "intent_key_1";
    public static String WALLPAPER_KEY = "WALLPAPER_KEK";


}
