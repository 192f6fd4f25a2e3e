package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelFieldsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int w = ParcelReader.validateHeader(parcel);
        int i1 = 0;
        int i2 = 0;
        int i3 = 0;
        boolean z1 = false;
        boolean z2 = false;
        while (parcel.dataPosition() < w) {
            int header = parcel.readInt();
            switch ((char) (65535 & header)) {
                case '\u0001':
                    i1 = ParcelReader.readInt(header, parcel);
                    break;
                case '\u0002':
                    z1 = ParcelReader.readBoolean(header, parcel);
                    break;
                case '\u0003':
                    z2 = ParcelReader.readBoolean(header, parcel);
                    break;
                case '\u0004':
                    i2 = ParcelReader.readInt(header, parcel);
                    break;
                case '\u0005':
                    i3 = ParcelReader.readInt(header, parcel);
                    break;
                default:
                    ParcelReader.skipField(header, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(w, parcel);
        return new ParcelFieldsData(i1, z1, z2, i2, i3);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ParcelFieldsData[i];
    }
}
