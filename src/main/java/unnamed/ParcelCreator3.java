/*
 * Rebuilds a TextAndCountParcel from a parcel by reading tagged fields until the object's recorded
 * end position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator3 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int position = ParcelReader.readObjectEnd(parcel);
        String firstText = null;
        String secondText = null;
        int count = 0;
        while (parcel.dataPosition() < position) {
            int header = parcel.readInt();
            // The low 16 bits of the header name the field: 1 and 2 are the two strings and 3 is
            // the count. Other fields are skipped, and absent ones keep null or 0.
            switch ((char) header) {
                case 1:
                    firstText = ParcelReader.readString(header, parcel);
                    break;
                case 2:
                    secondText = ParcelReader.readString(header, parcel);
                    break;
                case 3:
                    count = ParcelReader.readInt(header, parcel);
                    break;
                default:
                    ParcelReader.skipField(header, parcel);
                    break;
            }
        }
        // Checks that reading stopped exactly at the recorded end.
        ParcelReader.ensureAtEnd(position, parcel);
        return new TextAndCountParcel(firstText, secondText, count);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TextAndCountParcel[size];
    }
}
