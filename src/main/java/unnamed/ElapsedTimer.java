package unnamed;

import android.os.SystemClock;

public final class ElapsedTimer {
    /**
     * Multiplying by 1e-6 turns nanoseconds into milliseconds, e.g. 2,500,000 ns gives 2.5 ms.
     */
    private static final double NANOS_TO_MILLIS = (1.0d / Math.pow(10.0d, 6.0d));
    public static final int NONE = 0;

    /**
     * startNanos must come from SystemClock.elapsedRealtimeNanos(), or the difference is meaningless.
     */
    public static double elapsedMillis(long startNanos) {
        return ((double) (SystemClock.elapsedRealtimeNanos() - startNanos)) * NANOS_TO_MILLIS;
    }
}
