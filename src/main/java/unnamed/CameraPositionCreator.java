/*
 * Rebuilds a CameraPosition from a Parcel that stores its fields as tagged entries. It reads the
 * object header to learn where the object ends, then loops: it reads one header int per field,
 * picks the field by its id and stores the value. Finally it checks that reading stopped exactly
 * at that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new CameraPosition[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        LatLng latLng = null;
        float bearing = 0.0f;
        float zoom = 0.0f;
        float tilt = 0.0f;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header as the field id. The full header
            // is still passed to each read call.
            char fieldId = (char) readInt;
            // Ids 2, 3, 4 and 5 map to target, zoom, tilt and bearing. Any other id is skipped, so
            // unknown fields do not stop parsing.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        if (fieldId != 5) {
                            ParcelReader.skipUnknownField(readInt, parcel);
                        } else {
                            bearing = ParcelReader.readFloat(readInt, parcel);
                        }
                    } else {
                        tilt = ParcelReader.readFloat(readInt, parcel);
                    }
                } else {
                    zoom = ParcelReader.readFloat(readInt, parcel);
                }
            } else {
                latLng = ParcelReader.createParcelable(parcel, readInt, LatLng.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // A field missing from the parcel stays null or 0.0f. The constructor takes zoom, tilt,
        // bearing, which is not the id order.
        return new CameraPosition(latLng, zoom, tilt, bearing);
    }
}
