/*
 * Event payload asking to close the app, with a ForceCloseApp flag.
 */
package com.vc.events.system;

public class EventCloseApp {

    public final boolean ForceCloseApp;

    public EventCloseApp(boolean forceCloseApp) {
        this.ForceCloseApp = forceCloseApp;
    }
}
