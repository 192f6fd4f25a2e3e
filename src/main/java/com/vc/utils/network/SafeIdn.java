/*
 * Wraps the four java.net.IDN conversions between internationalized and ASCII-compatible domain
 * names. Any exception they throw, such as IllegalArgumentException for a label IDN cannot
 * convert, is swallowed, and an empty string is returned instead.
 */
package com.vc.utils.network;

import java.net.IDN;

public class SafeIdn {

    public static String toASCII(String str) {
        try {
            return IDN.toASCII(str);
        } catch (Exception e) {
            return "";
        }
    }

    public static String toUnicode(String str) {
        try {
            return IDN.toUnicode(str);
        } catch (Exception e) {
            return "";
        }
    }

    public static String toASCII(String str, int flags) {
        try {
            return IDN.toASCII(str, flags);
        } catch (Exception e) {
            return "";
        }
    }

    public static String toUnicode(String str, int flags) {
        try {
            return IDN.toUnicode(str, flags);
        } catch (Exception e) {
            return "";
        }
    }
}
