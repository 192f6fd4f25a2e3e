package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for IndexedFlag that reads a field-tagged parcel. Each header's low 16 bits
 * give the field id: 1 is the int and 2 is the boolean. Unknown ids are skipped so readers
 * tolerate extra fields.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        // The end position bounds the loop, so fields from the next object are never read.
        int end = ParcelFields.readObjectEnd(parcel);
        int i = 0;
        boolean flag = false;
        int header;
        while (parcel.dataPosition() < end) {
            header = parcel.readInt();
            // The char cast keeps the low 16 bits; a header whose low bits are 2 is read as the
            // flag even if its high bits are set.
            switch ((char) header) {
                case 1:
                    i = ParcelFields.readIntField(header, parcel);
                    break;
                case 2:
                    flag = ParcelFields.readBooleanField(header, parcel);
                    break;
                default:
                    ParcelFields.skipField(header, parcel);
                    break;
            }
        }
        // Checks that reading stopped exactly at the recorded end.
        ParcelFields.checkConsumed(end, parcel);
        // Fields missing from the parcel keep their defaults, 0 and false.
        return new IndexedFlag(i, flag);
    }

    public final Object[] newArray(int i) {
        return new IndexedFlag[i];
    }
}
