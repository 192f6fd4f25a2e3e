/*
 * Parcelable creator that rebuilds an IntentInfo from a parcel holding a run of tagged fields,
 * which ends at the position readHeader returns.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intent intent = null;
        int end = ParcelReader.readHeader(parcel);
        int i = 0;
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of the header int: 1 and 2 are ints and 3 is an
            // Intent. Unknown ids are skipped rather than failing, and absent fields keep 0 or
            // null.
            switch ((char) readInt) {
                case 1:
                    i = ParcelReader.readInt(readInt, parcel);
                    break;
                case 2:
                    i2 = ParcelReader.readInt(readInt, parcel);
                    break;
                case 3:
                    intent = (ParcelReader.readParcelable(parcel, readInt, Intent.CREATOR));
                    break;
                default:
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new IntentInfo(i, i2, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IntentInfo[i];
    }
}
