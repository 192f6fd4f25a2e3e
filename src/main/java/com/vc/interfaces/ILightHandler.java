package com.vc.interfaces;

import android.os.Handler;

/**
 * use class from this method instead of new Handler()
 */
public interface ILightHandler {
    Handler getHandler();

    void post(Runnable runnable);

    /**
     * delayMillis is in milliseconds, as with android.os.Handler.postDelayed.
     */
    void postDelayed(Runnable runnable, long delayMillis);

    void removeCallbacks(Runnable runnable);

    void removeCallbacksAndMessages(Object token);
}
