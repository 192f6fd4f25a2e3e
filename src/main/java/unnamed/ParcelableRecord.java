/*
 * Parcelable record of three strings and an int type, written as numbered fields between
 * ParcelWriter.begin and finish; CREATOR rebuilds it from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new RecordCreator();

    private final String key;

    private final String label;

    private final int type;

    private final String value;

    public ParcelableRecord(String key, String value, String label, int type) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // begin returns the start position that finish needs to close the record, so every field
        // write must sit between the two calls.
        int start = ParcelWriter.begin(parcel);
        // The field ids are type 1, key 2, value 3 and label 4, which is not the constructor's
        // argument order, and the reader must use the same ids.
        ParcelWriter.writeInt(parcel, 1, type);
        ParcelWriter.writeString(parcel, 2, key);
        ParcelWriter.writeString(parcel, 3, value);
        ParcelWriter.writeString(parcel, 4, label);
        ParcelWriter.finish(start, parcel);
    }
}
