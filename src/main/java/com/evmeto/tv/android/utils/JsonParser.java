package com.evmeto.tv.android.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One Gson for the older Java app. The app calls it both statically and through getInstance().
 */
public class JsonParser {

    private static final JsonParser INSTANCE = new JsonParser();
    private static final Gson GSON = new Gson();

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
