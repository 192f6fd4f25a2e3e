package com.vc.utils.log;

/**
 * Debug notes for the log: what a trace is about, then its steps.
 */
public final class DebugHelper {

    private static final String TAG = "DebugHelper";
    private static final DebugHelper INSTANCE = new DebugHelper();

    private DebugHelper() {
    }

    public static DebugHelper use() {
        return INSTANCE;
    }

    public void indicateTheProblem(String problem) {
        AppLogger.d(TAG, "--- " + problem + " ---");
    }

    public void print(String message) {
        AppLogger.d(TAG, message);
    }
}
