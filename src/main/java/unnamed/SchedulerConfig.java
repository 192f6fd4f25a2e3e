/*
 * Immutable value pairing an x71 clock with a map from jp6 keys to lc7.b values; equality, hashing
 * and text are all defined by those two fields.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final class SchedulerConfig extends lc7 {
    private final x71 clock;
    private final Map<jp6, lc7.b> values;

    SchedulerConfig(x71 clock, HashMap values) {
        // Both must be non-null; the clock is checked first, so when both are null the "Null
        // clock" message is reported.
        if (clock != null) {
            this.clock = clock;
            if (values != null) {
                this.values = values;
            } else {
                BindingErrorReporter.report("Null values");
                throw null;
            }
        } else {
            BindingErrorReporter.report("Null clock");
            throw null;
        }
    }

    @Override
    final x71 a() {
        return clock;
    }

    @Override
    final Map<jp6, lc7.b> c() {
        return values;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            // Compares through a() and c(), so any lc7 with an equal clock and map counts as
            // equal, not only a SchedulerConfig.
            if (o instanceof lc7) {
                lc7 other = (lc7) o;
                if (clock.equals(other.a()) && values.equals(other.c())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = (clock.hashCode() ^ 0xf4243) * 1000003;
        return values.hashCode() ^ i;
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + clock + ", values=" + values + "}";
    }
}
