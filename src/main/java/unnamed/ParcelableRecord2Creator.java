/*
 * Rebuilds a ParcelableRecord2 by reading headed fields up to the end position from
 * ParcelReader.w, keeping an int from field 2 and a string from field 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord2Creator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.w(parcel);
        int value = 0;
        String string = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits as the field id: header 65539 gives id 3.
            char fieldId = (char)header;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    ParcelReader.v(header, parcel);
                } else {
                    string = ParcelReader.d(header, parcel);
                }
            } else {
                value = ParcelReader.q(header, parcel);
            }
        }
        ParcelReader.h(end, parcel);
        // A missing field leaves value at 0 or string at null; a repeated id keeps the last value
        // read.
        ParcelableRecord2 record = new ParcelableRecord2(0);
        record.r = value;
        record.C = string;
        return record;
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableRecord2[i];
    }
}
