package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class PayloadCreator implements Parcelable.Creator {

    private static final PayloadCreator instance = new PayloadCreator();

    public static PayloadCreator getInstance() {
        return instance;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int dataPosition = parcel.dataPosition();
        // Without the leading marker the default payload is returned
        if (parcel.readInt() == -204102970) {
            int end = ParcelReader.readObjectEnd(parcel);
            boolean flag = false;
            ComplianceOptions options = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                char fieldId = (char) header;
                if (fieldId != '\u0001') {
                    if (fieldId != '\u0002') {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    flag = ParcelReader.readBoolean(header, parcel);
                    continue;
                }
                options = ParcelReader.createParcelable(parcel, header, ComplianceOptions.CREATOR);
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new Payload(options, flag);
        }
        parcel.setDataPosition(dataPosition);
        return Payload.defaultInstance();
    }

    @Override
    public final Object[] newArray(int size) {
        return new Payload[size];
    }

    public PayloadCreator() {
    }
}
