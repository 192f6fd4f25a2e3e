package unnamed;

import android.os.Bundle;

/**
 * Base type of the ratings, restored from a bundle by their rating type.
 */
public abstract class Rating {

    /** Returns true if the item is rated. */
    public abstract boolean isRated();

    /** Returns a Bundle representing the information stored in this object. */
    public abstract Bundle toBundle();

    static final String RATING_TYPE_KEY = Integer.toString(0, 36);

    Rating() {}

    public static Rating fromBundle(Bundle bundle) {
        int ratingType = bundle.getInt(RATING_TYPE_KEY, /* defaultValue= */ -1);
        switch (ratingType) {
            case 0:
                return ThumbRating.restoreFromBundle(bundle);
            case 1:
                return FavoriteRating.fromBundle(bundle);
            case 2:
                return PercentRating.fromBundle(bundle);
            case 3:
                return StarLevelRating.fromBundle(bundle);
            default:
                ErrorLogger.log(NumberText.withPrefix(ratingType, "Unknown RatingType: "));
                return null;
        }
    }
}
