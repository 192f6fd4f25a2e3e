/*
 * Builds a histogram of frame durations for activity windows. Adding an activity puts a
 * frame-metrics listener on its window. All instances share one background handler thread, and
 * each reported frame increments a counter keyed by its total duration in milliseconds. Only slot
 * 0 of the nine-slot array is enabled by the mask, so only total duration is counted. getMetrics
 * returns the live arrays, remove detaches the listener, and reset swaps in an array of empty
 * slots.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;
import android.view.FrameMetrics;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class FrameMetricsAggregator {
    private final FrameMetricsCollector impl = new FrameMetricsCollector();

    private static class FrameMetricsBase {
        public FrameMetricsBase() {
        }
    }

    private static final class FrameMetricsCollector extends FrameMetricsBase {
        /**
         * The handler and its thread are static, created on the first start and reused by every
         * later start.
         */
        private static Handler sHandler;
        private static HandlerThread sHandlerThread;
        /**
         * Slot i is filled only when bit i of metricsMask is set. With the mask at 1, only slot 0
         * is used.
         */
        SparseIntArray[] metricsArrays = new SparseIntArray[9];
        private final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();
        Window.OnFrameMetricsAvailableListener frameMetricsListener = new Window.OnFrameMetricsAvailableListener() {
            @Override
            public final void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
                FrameMetricsCollector frameMetricsCollector = FrameMetricsCollector.this;
                // Runs on the shared handler thread, not the thread that reads the arrays.
                if ((frameMetricsCollector.metricsMask & 1) != 0) {
                    SparseIntArray sparseIntArray = frameMetricsCollector.metricsArrays[0];
                    long metric = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION);
                    if (sparseIntArray != null) {
                        // Count the frame under its duration rounded to whole milliseconds.
                        int durationMs = (int) ((500000 + metric) / 1000000);
                        // Negative durations are not counted. Example: 16,600,000 ns gives
                        // (500,000 + 16,600,000) / 1,000,000 = 17, so key 17 goes up by one.
                        if (metric >= 0) {
                            sparseIntArray.put(durationMs, sparseIntArray.get(durationMs) + 1);
                        }
                    }
                }
            }
        };
        int metricsMask = 1;

        FrameMetricsCollector() {
        }

        public final void start(Activity activity) {
            int enabledBit;
            if (sHandlerThread == null) {
                HandlerThread handlerThread = new HandlerThread("FrameMetricsAggregator");
                sHandlerThread = handlerThread;
                handlerThread.start();
                sHandler = new Handler(sHandlerThread.getLooper());
            }
            int index = 0;
            while (true) {
                SparseIntArray[] sparseIntArrayArr = this.metricsArrays;
                if (index > 8) {
                    break;
                }
                // Existing slots are kept, so starting another activity does not clear counts
                // already gathered.
                if (sparseIntArrayArr[index] == null && (enabledBit = this.metricsMask & (1 << index)) != 0) {
                    sparseIntArrayArr[index] = new SparseIntArray();
                }
                index++;
            }
            Window window = activity.getWindow();
            window.addOnFrameMetricsAvailableListener(this.frameMetricsListener, sHandler);
            // A weak reference, so this list alone does not keep the activity alive.
            this.activities.add(new WeakReference<>(activity));
        }

        public final SparseIntArray[] stop(Activity activity) {
            Iterator<WeakReference<Activity>> it = this.activities.iterator();
            while (it.hasNext()) {
                WeakReference<Activity> next = it.next();
                // Matches by identity and removes only the first matching entry.
                if (next.get() == activity) {
                    this.activities.remove(next);
                    break;
                }
            }
            // The listener is removed even if the activity was not found in the list.
            activity.getWindow().removeOnFrameMetricsAvailableListener(this.frameMetricsListener);
            // Returns the live arrays, which later frames keep updating.
            return this.metricsArrays;
        }
    }

    public final void add(Activity activity) {
        this.impl.start(activity);
    }

    public final SparseIntArray[] getMetrics() {
        return this.impl.metricsArrays;
    }

    public final void remove(Activity activity) {
        this.impl.stop(activity);
    }

    public final void reset() {
        // After a reset, slot 0 is null and frames go uncounted until start runs again for some
        // activity.
        this.impl.metricsArrays = new SparseIntArray[9];
    }
}
