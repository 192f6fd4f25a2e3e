/*
 * Writes one info log line per push that lists every data entry except the given message-text key,
 * as "key: value" lines.
 */
package com.prilavel.notifications.push;

import com.vc.utils.log.AppLogger;

import java.util.Map;

public class PushMessageLogger {

    public static void log(String service, Map<String, String> pushData, String messageTextKey) {
        StringBuilder logMessage = new StringBuilder();
        // Sorting makes the entry order independent of the map's iteration order.
        pushData.keySet().stream()
                .sorted()
                .filter(key -> !key.equals(messageTextKey))
                .forEach(key -> {
                    logMessage.append('\n');
                    logMessage.append(key);
                    logMessage.append(": ");
                    logMessage.append(pushData.get(key));
                });
        AppLogger.i("PushMessageLogger", "Push service " + service + " onMessageReceived: " + logMessage);
    }
}
