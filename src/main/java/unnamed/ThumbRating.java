package unnamed;

import android.os.Bundle;

import java.util.Objects;

/**
 * A {@link Rating} that is either unrated or rated as thumbs-up or thumbs-down.
 */
public final class ThumbRating extends Rating {

    private final boolean rated;
    private final boolean thumbsUp;
    private static final String RATED_KEY = Integer.toString(1, 36);

    /** Creates an unrated rating. */
    public ThumbRating() {
        rated = false;
        thumbsUp = false;
    }

    /**
     * @param isThumbsUp True represents a thumbs-up rating and false represents a thumbs-down
     *     rating.
     */
    public ThumbRating(boolean isThumbsUp) {
        rated = true;
        thumbsUp = isThumbsUp;
    }

    /** Returns whether the rating is thumbs-up rating. */
    public final boolean isThumbsUp() {
        return thumbsUp;
    }

    /** Returns whether the media is rated. */
    @Override
    public final boolean isRated() {
        return rated;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ThumbRating) {
            ThumbRating other = (ThumbRating) obj;
            return (this.thumbsUp == other.thumbsUp && this.rated == other.rated);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(rated, thumbsUp);
    }

    public static ThumbRating restoreFromBundle(Bundle bundle) {
        Checks.checkArgument(bundle.getInt(RATING_TYPE_KEY, /* defaultValue= */ -1) == 0);
        boolean rated = bundle.getBoolean(RATED_KEY, /* defaultValue= */ false);
        if (rated) {
            boolean thumbIsUp = bundle.getBoolean(THUMBS_UP_KEY, /* defaultValue= */ false);
            return new ThumbRating(thumbIsUp);
        } else {
            return new ThumbRating();
        }
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(RATING_TYPE_KEY, /* value= */ 0);
        bundle.putBoolean(RATED_KEY, rated);
        bundle.putBoolean(THUMBS_UP_KEY, thumbsUp);
        return bundle;
    }

    private static final String THUMBS_UP_KEY = Integer.toString(2, 36);
}
