/*
 * Null-safe blank checks for strings, where text made only of white space counts as blank.
 */
package com.ea.flutter_app.common;

/**
 * 字符串检查工具。
 */
public class MiscCheckUtil {

    /**
     * null, empty or only white space.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
