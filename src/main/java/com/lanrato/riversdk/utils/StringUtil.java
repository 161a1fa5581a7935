/*
 * True only for a non-null string with at least one character.
 */
package com.lanrato.riversdk.utils;

public class StringUtil {
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
