/*
 * Wraps one shared Gson instance for reading and writing JSON.
 */
package com.hw.baselibrary.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 工具类
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> listFromJson(String json, Class<T> cls) {
        // getParameterized builds List<cls> at runtime, so elements come back as cls instead of
        // Gson's default maps.
        return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
