/*
 * Parses replies with one shared Gson instance and returns null whenever Gson raises a
 * JsonParseException.
 */
package com.dalsanix.brothergamemanager.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 解析接口返回的JSON，无法解析时返回null
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T parse(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            // Builds the List-of-clazz type at run time. A JSON object where an array is expected
            // fails and yields null, as the tests show.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
