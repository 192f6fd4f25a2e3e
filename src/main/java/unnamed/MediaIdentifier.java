/*
 * Pairs a normalized media id with a required name, converts both to and from a Bundle, and
 * defines equality on both fields. The bundle keys are the base-36 strings of 0 and 1, set once in
 * the static block, so toBundle and fromBundle use the same keys for a round trip.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class MediaIdentifier {
    private static final String FIELD_ID;
    private static final String FIELD_NAME;
    public final String mediaId;
    public final String name;

    static {
        String str = TimeUtil.TAG;
        FIELD_ID = Integer.toString(0, 36);
        FIELD_NAME = Integer.toString(1, 36);
    }

    public MediaIdentifier(String mediaId, String name) {
        // Only mediaId passes through TimeUtil.normalize; name is stored as given.
        this.mediaId = TimeUtil.normalize(mediaId);
        this.name = name;
    }

    public static MediaIdentifier fromBundle(Bundle bundle) {
        // A missing name makes requireNonNull throw NullPointerException, while a missing id is
        // passed on as null.
        return new MediaIdentifier(bundle.getString(FIELD_ID), (String) Objects.requireNonNull(bundle.getString(FIELD_NAME)));
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        String str = this.mediaId;
        // A null id is left out of the bundle, so fromBundle reads it back as null.
        if (str != null) {
            bundle.putString(FIELD_ID, str);
        }
        bundle.putString(FIELD_NAME, this.name);
        return bundle;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && MediaIdentifier.class == obj.getClass()) {
            MediaIdentifier other = (MediaIdentifier) obj;
            return Objects.equals(this.mediaId, other.mediaId) && Objects.equals(this.name, other.name);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash is 31 times the name's hash plus the id's hash, with 0 for a null id; a null
        // name makes this throw.
        int hashCode = this.name.hashCode() * 31;
        String str = this.mediaId;
        return hashCode + (str != null ? str.hashCode() : 0);
    }
}
