/*
 * Parcelable with two strings. writeToParcel writes them under field ids 1 and 2 between calls to
 * ParcelWriter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable holding two strings. */
public final class StringPairParcelable extends AbstractParcelable {

    /**
     * Android uses this CREATOR to rebuild instances from a parcel. It must read the same field
     * ids that writeToParcel writes.
     */
    public static final Parcelable.Creator<StringPairParcelable> CREATOR = new gvb();

    private final String first;
    private final String second;

    public StringPairParcelable(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The int returned by f is passed back to k after both fields are written, so the two
        // calls bracket the fields.
        int n = ParcelWriter.f(parcel);
        ParcelWriter.Q(parcel, 1, first);
        ParcelWriter.Q(parcel, 2, second);
        ParcelWriter.k(n, parcel);
    }
}
