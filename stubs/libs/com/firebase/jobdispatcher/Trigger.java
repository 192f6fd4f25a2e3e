package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's Trigger (com.firebase:firebase-jobdispatcher is not served):
 * an execution window, in seconds from scheduling.
 */
public final class Trigger {
    private Trigger() {
    }

    public static ExecutionWindow executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("window [" + windowStart + ", " + windowEnd + "] is invalid");
        }
        return new ExecutionWindow(windowStart, windowEnd);
    }

    public static final class ExecutionWindow {
        public final int windowStart;
        public final int windowEnd;

        ExecutionWindow(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }
    }
}
