/*
 * Rebuilds LatLngBounds from a Parcel written as tagged fields: it reads headers up to the
 * object's end position, keeps field 2 as the southwest corner and field 3 as the northeast corner
 * (the order the LatLngBounds constructor takes), and skips any other field id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class LatLngBoundsCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.readObjectEnd(parcel);
		LatLng latLng = null;
		LatLng latLng2 = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// Only the low 16 bits of the header select the field; the whole header is passed on
			// to the reader.
			switch (65535 & header) {
				case 2: {
					latLng = ParcelReader.readParcelable(parcel, header, LatLng.CREATOR);
					continue;
				}

				case 3: {
					latLng2 = ParcelReader.readParcelable(parcel, header, LatLng.CREATOR);
					continue;
				}
            }
			// Unknown field ids are skipped rather than rejected, so extra fields written by a
			// newer writer do not stop parsing.
			ParcelReader.skipField(header, parcel);
		}

		ParcelReader.checkEnd(end, parcel);
        return new LatLngBounds(latLng, latLng2);
    }

	@Override
	public final Object[] newArray(int i) {
		return new LatLngBounds[i];
	}
}
