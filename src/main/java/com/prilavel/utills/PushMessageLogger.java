/*
 * Builds one log line from a push message's key/value data, leaving out the entry whose key equals
 * the given type key, and writes it at info level tagged with this class's simple name.
 */
package com.prilavel.utills;

import com.vc.utils.log.AppLogger;

import java.util.Map;

public class PushMessageLogger {
    public static void log(final String service, final Map<String, String> data, final String KEY_GROUP_MESSAGE_TYPE) {
        var dataBuilder = new StringBuilder();
        // Each kept pair becomes "key:value " in the map's iteration order, so the text ends with
        // a space; an empty map logs only the prefix.
        for (var key : data.keySet()) {
            if (key.equals(KEY_GROUP_MESSAGE_TYPE))
                continue;

            dataBuilder.append(key);
            dataBuilder.append(":");
            dataBuilder.append(data.get(key));
            dataBuilder.append(" ");
        }

        AppLogger.i(PushMessageLogger.class.getSimpleName(), "Push service " + service + " onMessageReceived: " + dataBuilder);
    }
}
