/*
 * Parcelable.Creator that rebuilds a ParcelableRecord from a header-framed parcel. Field 1 is an
 * int, fields 2 to 4 are strings, and unknown fields are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextPairCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int w = ParcelReader.validateHeader(parcel);
        String value2 = null;
        String value3 = null;
        String value4 = null;
        int value1 = 0;
        while (parcel.dataPosition() < w) {
            int header = parcel.readInt();
            // The low 16 bits of each field header hold the field id.
            char c = (char) header;
            if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        if (c != 4) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            value4 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        value3 = ParcelReader.readString(header, parcel);
                    }
                } else {
                    value2 = ParcelReader.readString(header, parcel);
                }
            } else {
                value1 = ParcelReader.readInt(header, parcel);
            }
        }
        // Absent fields keep null or 0; the record receives the three strings first and the int
        // last.
        ParcelReader.ensureAtEnd(w, parcel);
        return new ParcelableRecord(value2, value3, value4, value1);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ParcelableRecord[i];
    }
}
