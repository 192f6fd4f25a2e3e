/*
 * Parcelable creator that rebuilds a ParcelRecord from a parcel of tagged fields. It reads fields
 * until the end position that validateHeader returns, places each one by its field ID, skips IDs
 * it does not know, and checks the end position before building the record.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        RecordPart part = null;
        String first = null;
        String second = null;
        // A field that never appears stays null in the built record.
        RecordEntry[] entries = null;
        RecordItem[] items = null;
        String[] strings = null;
        RecordAttribute[] attributes = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits as the field ID. For example, the header
            // 0x00100002 selects field 2. When an ID appears twice, the later value replaces the
            // earlier one.
            switch ((char) header) {
                case 1:
                    part = ParcelReader.readParcelable(parcel, header, RecordPart.CREATOR);
                    break;
                case 2:
                    first = ParcelReader.readString(header, parcel);
                    break;
                case 3:
                    second = ParcelReader.readString(header, parcel);
                    break;
                case 4:
                    entries = ParcelReader.readTypedArray(parcel, header, RecordEntry.CREATOR);
                    break;
                case 5:
                    items = ParcelReader.readTypedArray(parcel, header, RecordItem.CREATOR);
                    break;
                case 6:
                    strings = ParcelReader.readStringArray(header, parcel);
                    break;
                case 7:
                    attributes = ParcelReader.readTypedArray(parcel, header, RecordAttribute.CREATOR);
                    break;
                default:
                    // Unknown IDs are passed to skipField, so the loop can move past them.
                    ParcelReader.skipField(header, parcel);
                    break;
            }
        }
        // Checks the final position against the end read from the header, after all fields are
        // read.
        ParcelReader.ensureAtEnd(end, parcel);
        return new ParcelRecord(part, first, second, entries, items, strings, attributes);
    }

    @Override
    public final Object[] newArray(int size) {
        // Builds an array of ParcelRecord, with the length that was asked for.
        return new ParcelRecord[size];
    }
}
