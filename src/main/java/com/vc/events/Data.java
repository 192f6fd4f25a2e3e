package com.vc.events;

import android.content.Intent;
import android.os.Bundle;

/**
 * Log text of an intent that a scheme helper was started with: its action, data and extras.
 */
public final class Data {

    private Data() {
    }

    public static String dumpData(Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("action=").append(intent.getAction())
                .append(", data=").append(intent.getDataString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(", ").append(key).append('=').append(extras.get(key));
            }
        }
        return sb.toString();
    }
}
