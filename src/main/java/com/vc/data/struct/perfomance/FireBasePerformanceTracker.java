/*
 * Measures one activity at a time with a Firebase trace named after the activity's simple class
 * name, and collects frame durations through a FrameMetricsAggregator. The call order is track,
 * then stopTracking, then optionally restartTracking and stopTracking again. hasStopped records
 * whether the current trace is stopped; it blocks a second stop and makes restartTracking refuse
 * while a trace is running. finalize stops the aggregator and any trace still running.
 */
package com.vc.data.struct.perfomance;

import android.app.Activity;
import androidx.core.app.FrameMetricsAggregator;
import android.util.SparseIntArray;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.vc.utils.log.AppLogger;

public class FireBasePerformanceTracker {
    /**
     * Frame durations are in milliseconds. A frame longer than 700 ms counts as frozen.
     */
    private static final int FROZEN_FRAME_BADGE = 700;
    /**
     * A frame longer than 16 ms but no longer than 700 ms counts as slow.
     */
    private static final int SLOW_FRAMES_BADGE = 16;
    private static boolean sPrintLog = false;

    private FrameMetricsAggregator mAggregator = null;
    private Trace              mPerformanceTracer;
    private boolean            hasStopped = true;

    public void track(Activity activity) {
        mPerformanceTracer = FirebasePerformance.getInstance().newTrace(activity.getClass().getSimpleName());
        mPerformanceTracer.start();
        hasStopped = false;
        // Only total frame duration is collected, which is the single metric incrementCounters
        // reads.
        mAggregator = new FrameMetricsAggregator(FrameMetricsAggregator.TOTAL_DURATION);
        mAggregator.add(activity);
    }

    /**
     * Adds the activity back to the same aggregator and starts a new trace, since a stopped trace
     * cannot be started again; track must have been called first and the previous run stopped.
     */
    public void restartTracking(Activity activity) {
        if (mAggregator == null) {
            throw new IllegalStateException("Out of order");
        }

        if (!hasStopped) {
            throw new IllegalStateException("Already running");
        }

        mPerformanceTracer = FirebasePerformance.getInstance().newTrace(activity.getClass().getSimpleName());
        mPerformanceTracer.start();
        hasStopped = false;
        mAggregator.add(activity);
    }

    public void stopTracking(Activity activity) {
        SparseIntArray[] arrays = null;

        try {
            // Returns the durations collected while the activity was attached. If the activity was
            // never added, arrays stays null and the counters are skipped.
            arrays = mAggregator.remove(activity);
        } catch (IllegalArgumentException e) {
            log("attempt to remove OnFrameMetricsAvailableListener that was never added");
        }

        // The activity is detached before this check, so it is removed even when the trace has
        // already stopped.
        if (hasStopped) {
            return;
        }

        incrementCounters(arrays);

        mPerformanceTracer.stop();
        hasStopped = true;
    }

    private void incrementCounters(SparseIntArray[] arrays) {
        if (arrays == null) {
            return;
        }

        // "frames" goes up by one per stop, not by the number of frames measured.
        mPerformanceTracer.incrementMetric("frames", 1);

        for (SparseIntArray array : arrays) {
            if (array != null) {
                // SparseIntArray key is the duration and value is how many frames had it, so the
                // key is compared against the thresholds and the value is counted.
                for (int i = 0; i < array.size(); ++i) {
                    int value = array.keyAt(i);
                    int count = array.valueAt(i);

                    // For example, key 800 with count 3 adds 3 to frozen_frames, and key 20 with
                    // count 5 adds 5 to slow_frames. Key 700 counts as slow, and key 10 adds
                    // nothing.
                    if (value > FROZEN_FRAME_BADGE) {
                        mPerformanceTracer.incrementMetric("frozen_frames", count);
                        log("Frozen frame");
                    } else if (value > SLOW_FRAMES_BADGE) {
                        mPerformanceTracer.incrementMetric("slow_frames", count);

                        if (sPrintLog) {
                            log("Slow frame");
                        }
                    }
                }

                if (sPrintLog) {
                    log("____________________________________________________________");
                }
            }
        }
    }

    private static void log(String message) {
        if (sPrintLog) {
            AppLogger.d("PerformanceTracer", message);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (mAggregator != null) {
            mAggregator.stop();
        }

        // Stops a trace left running when the object is collected, so it still ends.
        if (mPerformanceTracer != null && !hasStopped) {
            mPerformanceTracer.stop();
        }

        super.finalize();
    }
}
