/*
 * Rebuilds a LatLng from a parcel by walking tagged fields up to the end position taken from the
 * object header. Field 2 is latitude, field 3 is longitude, and any other field is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class LatLngCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        double latitude = 0.0d;
        int end = ParcelReader.validateObjectHeader(parcel);
        double longitude = 0.0d;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast keeps the low 16 bits of the header as the field id. A field that never
            // appears leaves its coordinate at 0.0.
            char fieldId = (char) header;
            if (fieldId == 2) {
                latitude = ParcelReader.readDouble(header, parcel);
            } else if (fieldId != 3) {
                ParcelReader.skipUnknownField(header, parcel);
            } else {
                longitude = ParcelReader.readDouble(header, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new LatLng(latitude, longitude);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed LatLng array, as Parcelable.Creator requires for arrays of parcelled
        // values.
        return new LatLng[size];
    }
}
