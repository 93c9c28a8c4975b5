package com.zenravio.navku.utils;

import com.google.gson.Gson;

/**
 * Turns a server answer into its bean with Gson.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
