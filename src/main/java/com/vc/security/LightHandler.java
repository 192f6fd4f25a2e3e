package com.vc.security;

import android.os.Handler;
import android.os.Looper;

import com.vc.interfaces.ILightHandler;

/**
 * The app's one handler on the main looper; VCEngine hands it out so that code posts to the main
 * thread without making handlers of its own.
 */
public class LightHandler implements ILightHandler {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }
}
