package com.zenravio.navku.image;

import com.google.gson.Gson;

/**
 * Turns a server answer into its bean with Gson.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T parseJson(String json, Class<T> cls) {
        return fromJson(json, cls);
    }
}
