/*
 * Rebuilds a StateParcel from a parcel written as a bounded sequence of tagged fields. Fields may
 * arrive in any order: ids 1 and 2 are longs, 3 is a boolean, 7 is a Bundle and 8 is a string.
 * Unknown ids are skipped, so absent fields keep their defaults of zero, false or null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class StateParcelCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        long l1 = 0L;
        long l2 = 0L;
        Bundle bundle = null;
        boolean flag = false;
        // The returned value serves as the end position of this object's data and bounds the loop
        // below.
        int j = ParcelReader.readHeader(parcel);
        String s = null;
        while (parcel.dataPosition() < j) {
            int k = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (k & 0xffff) {
            default:
                ParcelReader.skipUnknownField(k, parcel);
                break;

            case 2:
                l2 = ParcelReader.readLong(k, parcel);
                break;

            case 3:
                flag = ParcelReader.readBoolean(k, parcel);
                break;

            case 7:
                bundle = ParcelReader.readBundle(k, parcel);
                break;

            case 8:
                s = ParcelReader.readString(k, parcel);
                break;

            case 1:
                l1 = ParcelReader.readLong(k, parcel);
                break;
            }
        }
        // After the loop, the reached position is checked against that end.
        ParcelReader.ensureAtEnd(j, parcel);
        // Arguments follow field ids 1, 2, 3, 7 and 8 in that order.
        return new StateParcel(l1, l2, flag, bundle, s);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new StateParcel[i];
    }

    public StateParcelCreator()
    {
    }
}
