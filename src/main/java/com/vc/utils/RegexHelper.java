/*
 * Two regex helpers that log errors instead of throwing. One returns the first capture group of
 * the first match or null, and the other tests a whole-text match and returns false on a bad
 * pattern.
 */
package com.vc.utils;

import com.vc.utils.log.AppLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexHelper {

    public static String getFirstMatchIfExist(String text, String pattern) {
        String ret = null;
        try {
           Matcher matcher = Pattern.compile(pattern).matcher(text);

           if (matcher.find()) {
               // group(1) needs at least one capturing group in the pattern; without one it
               // throws, and the catch leaves ret null.
               ret = matcher.group(1);
           }
        } catch (Exception ex) {
            AppLogger.printStackTraceI(ex);
        }

        return ret;
    }

    public static boolean isMatches(String text, String pattern) {
        boolean ret = false;
        try {
            // String.matches succeeds only when the whole text matches, not a part of it.
            ret = text.matches(pattern);
        } catch (PatternSyntaxException exception) {
            exception.printStackTrace();
        }
        return ret;
    }
}
