package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcelCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int n = ParcelReader.validateHeader(parcel);
        Attachment attachment = null;
        String object = null;
        String object2 = null;
        ParcelableRecord2[] arrobject = null;
        Label[] arrobject2 = null;
        String[] arrobject3 = null;
        Annotation2[] arrobject4 = null;
        while (parcel.dataPosition() < n) {
            int n2 = parcel.readInt();
            switch ((char)n2) {
                default: {
                    ParcelReader.skipField(n2, parcel);
                    break;
                }
                case 8: {
                    arrobject4 = ParcelReader.createTypedArray(parcel, n2, Annotation2.CREATOR);
                    break;
                }
                case 7: {
                    arrobject3 = ParcelReader.createStringArray(n2, parcel);
                    break;
                }
                case 6: {
                    arrobject2 = ParcelReader.createTypedArray(parcel, n2, Label.CREATOR);
                    break;
                }
                case 5: {
                    arrobject = ParcelReader.createTypedArray(parcel, n2, ParcelableRecord2.CREATOR);
                    break;
                }
                case 4: {
                    object2 = ParcelReader.createString(n2, parcel);
                    break;
                }
                case 3: {
                    object = ParcelReader.createString(n2, parcel);
                    break;
                }
                case 2: {
                    attachment = ParcelReader.createParcelable(parcel, n2, Attachment.CREATOR);
                }
            }
        }
        ParcelReader.ensureAtEnd(n, parcel);
        ResultRecord resultRecord = new ResultRecord(0);
        resultRecord.attachment = attachment;
        resultRecord.text = object;
        resultRecord.secondaryText = object2;
        resultRecord.records = arrobject;
        resultRecord.labels = arrobject2;
        resultRecord.values = arrobject3;
        resultRecord.annotations = arrobject4;
        return resultRecord;
    }

    @Override
    public final Object[] newArray(int n) {
        return new ResultRecord[n];
    }
}
