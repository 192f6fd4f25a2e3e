/*
 * Immutable percentage rating that round-trips through a Bundle tagged with rating type 1, using
 * -1 as the unrated marker.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

/**
 * A rating expressed as a percentage.
 */
public final class PercentRating extends BaseRating {
    private static final String FIELD_PERCENT;
    private final float percent;

    static {
        final String sharedString = TimeUtil.SHARED_STRING;
        // Integer.toString(1, 36) yields the key "1".
        FIELD_PERCENT = Integer.toString(1, 36);
    }

    /**
     * Creates an instance with a percentage-based rating.
     *
     * @param percent The percentage of the rating, in the range [0, 100].
     */
    public PercentRating(final float percent) {
        Checks.requireArgument(percent >= 0.0f && percent <= 100.0f, "percent must be in the range of [0, 100]");
        this.percent = percent;
    }

    public static PercentRating fromBundle2(final Bundle bundle) {
        boolean typeMatches = true;
        // A bundle whose type field is missing (read as -1) or holds anything but 1 fails the
        // requireTrue check.
        if (bundle.getInt(BaseRating.FIELD_RATING_TYPE, -1) != 1) {
            typeMatches = false;
        }
        Checks.requireTrue(typeMatches);
        final float storedPercent = bundle.getFloat(FIELD_PERCENT, -1.0f);
        // A stored -1 maps to the unrated no-arg instance. A missing percent key also reads as -1,
        // so it is treated as unrated rather than rejected.
        return (storedPercent == -1.0f) ? new PercentRating() : new PercentRating(storedPercent);
    }

    @Override
    public final boolean isRated() {
        // Only the no-arg constructor can produce -1, because the checked constructor rejects
        // values below 0.
        return this.percent != -1.0f;
    }

    @Override
    public final Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putInt(BaseRating.FIELD_RATING_TYPE, 1);
        bundle.putFloat(FIELD_PERCENT, this.percent);
        return bundle;
    }

    public final float getPercent() {
        return this.percent;
    }

    @Override
    public final boolean equals(final Object o) {
        // Plain float equality, so two unrated instances are equal and two ratings of 50 are
        // equal.
        return o instanceof PercentRating && this.percent == ((PercentRating)o).percent;
    }

    @Override
    public final int hashCode() {
        // The percent is boxed into the hash array so that equal ratings hash alike.
        return Objects.hash(new Object[] { this.percent });
    }

    /**
     * Unrated instance: isRated reports false and toBundle writes -1 as the percent.
     */
    public PercentRating() {
        this.percent = -1.0f;
    }
}
