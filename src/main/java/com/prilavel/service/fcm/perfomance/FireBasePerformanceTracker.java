/*
 * Measures how smoothly one activity renders and reports it as a Firebase Performance trace named
 * after the activity's class. track opens a trace and attaches a FrameMetricsAggregator that
 * records total frame durations. stopTracking detaches the activity, turns the collected durations
 * into frame counters on the trace and stops it. restartTracking opens a fresh trace on the same
 * aggregator. hasStopped is the shared flag that keeps a trace from being stopped or counted
 * twice, so calls must start with track and then alternate stopTracking and restartTracking.
 */
package com.prilavel.service.fcm.perfomance;

import android.app.Activity;
import android.util.SparseIntArray;

import androidx.core.app.FrameMetricsAggregator;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.vc.utils.log.AppLogger;


public class FireBasePerformanceTracker {

    /**
     * Both thresholds are milliseconds, compared against the duration keys of the aggregator's
     * histogram: above 700 counts as frozen, above 16 and up to 700 as slow, and 16 or less is not
     * counted.
     */
    private static final int FROZEN_FRAME_BADGE = 700;
    private static final int SLOW_FRAMES_BADGE = 16;

    private FrameMetricsAggregator mAggregator = null;
    private Trace mPerformanceTracer;

    /**
     * Starts true so a tracker that never ran track is treated as having nothing to stop.
     */
    private boolean hasStopped = true;

    private static boolean sPrintLog = false;

    /**
     * Each array entry is the histogram for one metric and is null for metrics the aggregator was
     * not asked to collect, so only the total-duration entry is read here. Keys are durations and
     * values are how many frames had that duration. For example, key 20 with value 3 adds 3 to
     * slow_frames, and key 800 with value 1 adds 1 to frozen_frames. The frames counter goes up by
     * one per call, however many frames the arrays hold.
     */
    private void incrementCounters(SparseIntArray[] frameTimes) {
        if (frameTimes == null)
            return;

        mPerformanceTracer.incrementMetric("frames", 1);
        for (SparseIntArray timesArray : frameTimes) {
            if (timesArray != null) {
                for (int i = 0; i < timesArray.size(); i++) {
                    int frameTime = timesArray.keyAt(i);
                    int frameCount = timesArray.valueAt(i);

                    if (frameTime > FROZEN_FRAME_BADGE) {
                        mPerformanceTracer.incrementMetric("frozen_frames", frameCount);
                        log("Frozen frame");
                    } else if (frameTime > SLOW_FRAMES_BADGE) {
                        mPerformanceTracer.incrementMetric("slow_frames", frameCount);
                        if (sPrintLog)
                            log("Slow frame");
                    }
                }
                if (sPrintLog)
                    log("____________________________________________________________");
            }
        }
    }

    private static void log(String message) {
        if (sPrintLog)
            AppLogger.d("PerformanceTracer", message);
    }

    /**
     * Runs when the object is garbage collected, releasing the aggregator and closing a trace that
     * was left running.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mAggregator != null) {
            mAggregator.stop();
        }
        if (mPerformanceTracer != null && !hasStopped) {
            mPerformanceTracer.stop();
        }
        super.finalize();
    }

    /**
     * Resumes frame collection on a new trace, since a stopped trace cannot be started again.
     * Fails if track was never called or if tracking is already running.
     */
    public void restartTracking(Activity activity) {
        if (mAggregator != null) {
            if (hasStopped) {
                mPerformanceTracer = FirebasePerformance.getInstance().newTrace(activity.getClass().getSimpleName());
                mPerformanceTracer.start();
                hasStopped = false;
                mAggregator.add(activity);
            } else {
                throw new IllegalStateException("Already running");
            }
        } else {
            throw new IllegalStateException("Out of order");
        }
    }

    /**
     * The activity is removed from the aggregator even when the trace is already stopped, so it is
     * always detached. If it was never added, the exception is logged and array stays null, which
     * makes incrementCounters a no-op while the trace is still stopped. The hasStopped check comes
     * after the removal so that a second call only detaches the activity and does not count frames
     * on a stopped trace.
     */
    public void stopTracking(Activity activity) {

        SparseIntArray[] array = null;
        try {
            array = mAggregator.remove(activity);
        } catch (IllegalArgumentException exception) {
            log("attempt to remove OnFrameMetricsAvailableListener that was never added");
        }

        if (hasStopped)
            return;

        incrementCounters(array);
        mPerformanceTracer.stop();

        hasStopped = true;
    }

    /**
     * Each call builds a new trace and a new aggregator and replaces whatever the fields held
     * before. The trace is started before frames are collected, so every collected frame falls
     * inside it.
     */
    public void track(Activity activity) {
        String traceName = activity.getClass().getSimpleName();
        mPerformanceTracer = FirebasePerformance.getInstance().newTrace(traceName);

        mPerformanceTracer.start();
        hasStopped = false;

        // Total frame duration is passed as the aggregator's metric selection.
        mAggregator = new FrameMetricsAggregator(FrameMetricsAggregator.TOTAL_DURATION);
        mAggregator.add(activity);
    }
}
