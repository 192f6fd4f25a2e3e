/*
 * Rebuilds an IntStringEntry from a parcel. It reads tagged fields from the current position up to
 * the end offset taken from the object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntStringParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String value = null;
        int code = 0;
        int end = ParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps only the low 16 bits of the header, which serve as the field
            // id.
            char c = (char) header;
            // Id 1 fills code and id 2 fills value. Other ids are skipped, so absent fields stay 0
            // and null, and a repeated id keeps its last value.
            if (c == 1) {
                code = ParcelReader.readInt(header, parcel);
            } else if (c != 2) {
                ParcelReader.skipUnknownField(header, parcel);
            } else {
                value = ParcelReader.createString(header, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new IntStringEntry(code, value);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an empty, typed array of the requested length.
        return new IntStringEntry[i];
    }
}
