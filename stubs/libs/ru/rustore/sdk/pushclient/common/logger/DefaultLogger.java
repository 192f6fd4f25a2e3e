package ru.rustore.sdk.pushclient.common.logger;

import android.util.Log;

/**
 * Stand-in for the RuStore push SDK's DefaultLogger (ru.rustore.sdk:pushclient is not served): the
 * push client's log, under the given tag or "RuStorePush".
 */
public class DefaultLogger {
    private final String tag;

    public DefaultLogger(String tag) {
        this.tag = tag == null ? "RuStorePush" : tag;
    }

    public void info(String message) {
        Log.i(tag, message);
    }
}
