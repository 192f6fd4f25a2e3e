/*
 * Carries one flag, isAppReady, which the constructor sets and which stays publicly writable
 * afterwards.
 */
package com.vc.intent;

public class EventAppWakeup {

    public boolean isAppReady;

    public EventAppWakeup(boolean isAppReady) {
        this.isAppReady = isAppReady;
    }
}
