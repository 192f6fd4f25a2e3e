/*
 * Contract for a cast controller. It provides the route selector for the UI, a running check,
 * start and stop of the cast service for a device, and setup and teardown of the router callbacks.
 */
package com.vc.remote_display.interfaces;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CastDevice;

public interface IRemoteDisplay {
    MediaRouteSelector getSelector();

    boolean isCasting();
    void removeCallbacksAndReferences();
    void setupMediaRouter();
    void startCastService(CastDevice castDevice);
    void stopCastService();
}
