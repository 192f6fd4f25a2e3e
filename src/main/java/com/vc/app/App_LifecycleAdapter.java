/*
 * Routes lifecycle events to App by comparing the event against ON_START and ON_STOP. The optional
 * MethodCallsLogger is asked before each callback runs. Calls made for the ON_ANY pass are
 * ignored.
 */
package com.vc.app;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches ON_START and ON_STOP lifecycle events to the callbacks in {@link App}.
 */
public class App_LifecycleAdapter implements GeneratedAdapter {
    final App mReceiver;

    App_LifecycleAdapter(App receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No callback is registered for ON_ANY, so that pass returns without calling anything.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, approveCall with call type 1 can refuse a callback already run for
            // this event. Without a logger, the callback always runs.
            if (!hasLogger || logger.approveCall("onAppForegroundCallback", 1)) {
                mReceiver.onAppForegroundCallback();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onAppInBackgroundCallback", 1)) {
                mReceiver.onAppInBackgroundCallback();
            }
            return;
        }
    }
}
