/*
 * Routes lifecycle events to ScreenCaptureViewDelegate. Only ON_DESTROY does anything: it calls
 * clearActivityReference.
 */
package com.vc.screen_capture;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ScreenCaptureViewDelegate_LifecycleAdapter implements GeneratedAdapter {
    final ScreenCaptureViewDelegate mReceiver;

    ScreenCaptureViewDelegate_LifecycleAdapter(ScreenCaptureViewDelegate receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        // Catch-all dispatches are ignored, so clearActivityReference runs only on the specific
        // ON_DESTROY pass.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            // When a logger is given, the call runs only if the logger approves it. This stops a
            // repeat call in the same dispatch.
            if (!hasLogger || logger.approveCall("clearActivityReference", 1)) {
                mReceiver.clearActivityReference();
            }
        }

    }
}
