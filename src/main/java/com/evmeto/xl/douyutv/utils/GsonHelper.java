package com.evmeto.xl.douyutv.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.log.Logger2;

public class GsonHelper {
    private static GsonHelper instance = null;
    private static Gson gson = new Gson();

    private GsonHelper() {
    }

    /**
     * 单例模式
     */
    public static GsonHelper getInstance() {
        if (null == instance) {
            synchronized (GsonHelper.class) {
                if (null == instance) {
                    instance = new GsonHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 将json字符串转换为bean对象
     *
     * @param json json字符串
     * @param c    映射bean类
     * @param <T>  bean类
     * @return 返回bean对象
     */
    public <T> T fromJson(String json, Class<T> c) {
        // Null or empty input returns null without calling Gson. A parse error is logged and also
        // returns null, so callers cannot tell the two apart.
        if (TextUtils.isEmpty(json))
            return null;
        T object = null;
        try {
            object = gson.fromJson(json, c);
        } catch (Exception e) {
            Logger2.info("sword", "json exception is " + e.toString());
        }
        return object;
    }

    /**
     * 将object对象转换为json字符串
     */
    public <T> String toJson(T t) {
        // A null object and a serialization failure both give "", and the failure is logged.
        String json = "";
        if (t == null) {
            return json;
        }
        try {
            json = gson.toJson(t);
        } catch (Exception e) {
            Logger2.info("sword", "json exception is " + e.toString());
        }
        return json;
    }
}
