/*
 * Small text helpers: resource formatting, including wrapping a label in ++ or -- markers by
 * conference state, length cropping, lenient integer parsing and UTF-8 decoding of byte arrays.
 */
package com.vc.utils.txt;

import android.content.Context;

import com.vc.utils.log.AppLogger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FormatHelper {
    private static final String TAG = FormatHelper.class.getSimpleName();
    private static final String PLUS_PLUS_START = "++  ";
    private static final String PLUS_PLUS_END = "  ++";
    private static final String MINUS_MINUS_START = "--  ";
    private static final String MINUS_MINUS_END = "  --";

    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    public static String format(final Context context, final int stringResId, Object... args) {
        return context.getString(stringResId, args);
    }

    public static String formatPseudographicsOpener(final Context context, final int stringResId, boolean isInConf) {
        // Outside a conference the resource gets "++  " and "  ++" as its two arguments, inside
        // one "--  " and "  --".
        String opener = !isInConf ? PLUS_PLUS_START : MINUS_MINUS_START;
        String closer = !isInConf ? PLUS_PLUS_END : MINUS_MINUS_END;
        return context.getString(stringResId, opener, closer);
    }

    public static String formatPseudographicsOpener(Context context, int minusLabelResourceId, int plusLabelResourceId, boolean inConference) {
        String opener = !inConference ? PLUS_PLUS_START : MINUS_MINUS_START;
        String closer = !inConference ? PLUS_PLUS_END : MINUS_MINUS_END;
        // The same flag also chooses which of the two label resources is formatted.
        int stringResId = !inConference ? plusLabelResourceId : minusLabelResourceId;
        return context.getString(stringResId, opener, closer);
    }

    /* Cuts the string to max length. */
    public static String cropText(String name, int textSize, boolean shouldAddDots) {
        // A non-positive limit means no limit. When cropping with dots the result is three
        // characters longer than textSize, e.g. ("abcdefgh", 5, true) gives "abcde...".
        if (textSize <= 0) {
            return name;
        }
        if (name.length() <= textSize) {
            return name;
        }
        String crop = name.substring(0, textSize);
        if (shouldAddDots) {
            crop += "...";
        }
        return crop;
    }

    public static int parseIntSafe(String numStr, int defaultVal) {
        try {
            // A null or non-numeric string, or one out of int range, raises NumberFormatException
            // and yields defaultVal after a debug log.
            return Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            AppLogger.d(TAG, e.getMessage());
            return defaultVal;
        }
    }

    /**
     * Decodes bytes handed over by the native side; null stays null.
     */
    public static String fromUTF8(byte[] bytes) {
        return bytes == null ? null : new String(bytes, UTF8_CHARSET);
    }
}
