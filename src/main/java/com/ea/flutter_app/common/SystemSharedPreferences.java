/*
 * Reads and writes, from Android code, the values the Flutter UI stored, so native code sees what
 * Dart saved. Each accessor opens the shared file afresh and adds the key prefix itself, so
 * callers always pass bare keys. Writes go through apply, which updates the in-memory copy at once
 * and writes to disk in the background. The nested weather-city reader builds on the string getter
 * and turns the stored JSON into a typed object with fastjson.
 */
package com.ea.flutter_app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import lombok.Data;

/**
 * The values the Dart side keeps through Flutter's shared_preferences plugin: the file
 * "FlutterSharedPreferences", every key prefixed with "flutter.".
 */
public class SystemSharedPreferences {
    public static final String FlutterSharedPreferencesName = "FlutterSharedPreferences";
    public static final String FlutterKeyPrefix = "flutter.";

    private static SharedPreferences flutterPreferences(Context context) {
        return context.getSharedPreferences(FlutterSharedPreferencesName, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getStringWithFlutter(Context context, String key) {
        // Callers pass the key without the prefix: passing "flutter.x" would look up
        // "flutter.flutter.x".
        return flutterPreferences(context).getString(FlutterKeyPrefix + key, null);
    }

    public static void putStringWithFlutter(Context context, String key, String value) {
        flutterPreferences(context).edit().putString(FlutterKeyPrefix + key, value).apply();
    }

    public static void removeWithFlutter(Context context, String key) {
        flutterPreferences(context).edit().remove(FlutterKeyPrefix + key).apply();
    }

    /**
     * 天气城市，Dart 端以 JSON 保存
     */
    @Data
    public static class WeatherCity {
        /**
         * 城市编码
         */
        private String adcode;
    }

    /**
     * The key is bare; getStringWithFlutter adds the prefix, so the stored key is
     * "flutter.key_weatherCity".
     */
    public static class WeatherCityPreferences {
        public static final String WeatherCityKey = "key_weatherCity";

        /**
         * Returns null when the Dart side saved no city.
         */
        public static WeatherCity getCityPreferences(Context context) {
            String cityJson = getStringWithFlutter(context, WeatherCityKey);
            // A blank string counts as no city just as a missing one does, so JSON parsing never
            // receives empty input.
            if (MiscCheckUtil.isBlank(cityJson)) {
                return null;
            }
            return JSON.parseObject(cityJson, WeatherCity.class);
        }
    }
}
