package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlaggedRecordCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int n = ParcelReader.validateHeader(parcel);
        boolean bl = false;
        int n2 = 0;
        while (parcel.dataPosition() < n) {
            int n3 = parcel.readInt();
            char c = (char)n3;
            if (c != '\u0002') {
                if (c != '\u0003') {
                    ParcelReader.skipField(n3, parcel);
                    continue;
                }
                bl = ParcelReader.readBoolean(n3, parcel);
                continue;
            }
            n2 = ParcelReader.readInt(n3, parcel);
        }
        ParcelReader.ensureAtEnd(n, parcel);
        StatusParcelable statusParcelable = new StatusParcelable();
        statusParcelable.count = n2;
        statusParcelable.enabled = bl;
        return statusParcelable;
    }

    @Override
    public final Object[] newArray(int n) {
        return new StatusParcelable[n];
    }
}
