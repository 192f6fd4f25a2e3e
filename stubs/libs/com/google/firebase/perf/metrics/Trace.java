package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Performance's Trace (com.google.firebase:firebase-perf is not served): times
 * the span from start to stop and counts its metrics; on stop, while collection is on, it is
 * reported to the log (the stand-in for sending it to the console).
 */
public class Trace {
    private static final String TAG = "FirebasePerformance";
    private final String name;
    private final Map<String, Long> metrics = new LinkedHashMap<>();
    private long startMillis = -1;
    private long durationMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (startMillis < 0) {
            startMillis = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stop() {
        if (startMillis < 0 || durationMillis >= 0) {
            return;
        }
        durationMillis = SystemClock.elapsedRealtime() - startMillis;
        if (FirebasePerformance.getInstance().isPerformanceCollectionEnabled()) {
            Log.i(TAG, "trace " + name + ": " + durationMillis + " ms, " + metrics);
        }
    }

    public synchronized void incrementMetric(String metricName, long incrementBy) {
        if (startMillis >= 0 && durationMillis < 0) {
            Long value = metrics.get(metricName);
            metrics.put(metricName, (value == null ? 0 : value) + incrementBy);
        }
    }

    public synchronized long getLongMetric(String metricName) {
        Long value = metrics.get(metricName);
        return value == null ? 0 : value;
    }
}
