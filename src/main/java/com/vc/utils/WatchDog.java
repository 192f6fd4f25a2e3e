package com.vc.utils;

import com.vc.utils.log.AppLogger;

/**
 * Logs elapsed time in seconds since construction or since the last paused checkpoint.
 */
public class WatchDog {
    private static final String TAG = "WatchDog";
    private String mDescription;
    private long mTime = 0;
    private float mTotal = 0;

    public WatchDog(String description)
    {
        mDescription = description;
        mTime = System.nanoTime();
    }

    public void Log(String message, boolean doPause)
    {
        long newTime = System.nanoTime();
        // Nanoseconds divided by 1e9 give seconds. For example, 1,500,000,000 ns gives 1.5000.
        float diff = (float)(newTime - mTime) / 1000000000.0f;
        // Without a pause, mTime stays put, so each diff is cumulative and mTotal only takes it in
        // at a pause.
        float total = mTotal + diff;

        AppLogger.i(TAG, mDescription + " : " + message + " time difference = " + String.format("%.4f", diff) + " seconds, total elapsed = "  + String.format("%.4f", total));
        if (doPause)
        {
            mTime = newTime;
            mTotal = total;
        }
    }
}
