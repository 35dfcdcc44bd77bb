/*
 * Null-safe emptiness check for strings.
 */
package com.callenia.betfrenzy.utils;

public class StringUtil {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
