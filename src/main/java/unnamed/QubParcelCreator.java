/*
 * Parcelable creator that rebuilds a ParcelableResult from a parcel holding a header-bounded run
 * of tagged fields. ParcelReader supplies the bound, the reader for each value type, and the skip
 * and end checks. Fields may arrive in any order and are read until the bound; a repeated id keeps
 * its last value. Fields that are absent stay 0 or null, and unknown ids are skipped so extra
 * fields do not break reading.
 */
package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public final class QubParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // end bounds the loop below; fields are read until the parcel's data position reaches it.
        int end = ParcelReader.validateHeader(parcel);
        int secondaryCode = 0;
        String text = null;
        String secondText = null;
        byte[] bytes = null;
        Point[] points = null;
        ParcelableRecord parcelableRecord = null;
        CodeLabelParcelable codeLabelParcelable = null;
        StringPairParcelable stringPairParcelable = null;
        ParcelPayloadD parcelPayloadD = null;
        ParcelPayloadE parcelPayloadE = null;
        ParcelPayloadF parcelPayloadF = null;
        MultiValueInfo multiValueInfo = null;
        ParcelPayloadH parcelPayloadH = null;
        ParcelPayloadI parcelPayloadI = null;
        int primaryCode = 0;
        while (parcel.dataPosition() < end) {
            // The char cast keeps the header's low 16 bits, so a header whose low 16 bits are 5
            // selects the Point array case; the full header is still passed to each reader.
            int header = parcel.readInt();
            // The low bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    // Ids 1 and 6 both hold ints: 1 fills primaryCode, the first constructor
                    // argument, and 6 fills secondaryCode, the sixth.
                    primaryCode = ParcelReader.readInt(header, parcel);
                    break;
                case 2:
                    text = ParcelReader.readString(header, parcel);
                    break;
                case 3:
                    secondText = ParcelReader.readString(header, parcel);
                    break;
                case 4:
                    bytes = ParcelReader.readByteArray(header, parcel);
                    break;
                case 5:
                    // Point.CREATOR rebuilds each element of the typed array.
                    points = ParcelReader.readTypedArray(parcel, header, Point.CREATOR);
                    break;
                case 6:
                    secondaryCode = ParcelReader.readInt(header, parcel);
                    break;
                case 7:
                    // Ids 7 to 15 each hold one nested Parcelable built by that type's own
                    // CREATOR; the char literals '\b' to '\r' stand for ids 8 to 13.
                    parcelableRecord = ParcelReader.readParcelable(parcel, header, ParcelableRecord.CREATOR);
                    break;
                case '\b':
                    codeLabelParcelable = ParcelReader.readParcelable(parcel, header, CodeLabelParcelable.CREATOR);
                    break;
                case '\t':
                    stringPairParcelable = ParcelReader.readParcelable(parcel, header, StringPairParcelable.CREATOR);
                    break;
                case '\n':
                    parcelPayloadD = ParcelReader.readParcelable(parcel, header, ParcelPayloadD.CREATOR);
                    break;
                case 11:
                    parcelPayloadE = ParcelReader.readParcelable(parcel, header, ParcelPayloadE.CREATOR);
                    break;
                case '\f':
                    parcelPayloadF = ParcelReader.readParcelable(parcel, header, ParcelPayloadF.CREATOR);
                    break;
                case '\r':
                    multiValueInfo = ParcelReader.readParcelable(parcel, header, MultiValueInfo.CREATOR);
                    break;
                case 14:
                    parcelPayloadH = ParcelReader.readParcelable(parcel, header, ParcelPayloadH.CREATOR);
                    break;
                case 15:
                    parcelPayloadI = ParcelReader.readParcelable(parcel, header, ParcelPayloadI.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped using the header, so the loop stays aligned on the
                    // next field.
                    ParcelReader.skipField(header, parcel);
                    break;
            }
        }
        // Confirms that the loop finished exactly at end before the result is built.
        ParcelReader.ensureAtEnd(end, parcel);
        // Arguments follow the id order 1 to 15, whatever order the fields arrived in.
        return new ParcelableResult(primaryCode, text, secondText, bytes, points, secondaryCode, parcelableRecord, codeLabelParcelable, stringPairParcelable, parcelPayloadD, parcelPayloadE, parcelPayloadF, multiValueInfo, parcelPayloadH, parcelPayloadI);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // A typed array, so it can hold ParcelableResult instances; every element starts as null.
        return new ParcelableResult[size];
    }
}
