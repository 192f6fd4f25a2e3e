package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public final class ComposedDataCreator implements Parcelable.Creator<Object> {
  @Override // android.os.Parcelable.Creator
  public final Object createFromParcel(Parcel parcel) {
    // End offset of this object's data; reading stops there, so any data after it is left for
    // other readers.
    int header = ParcelReader.validateHeader(parcel);
    String rawValue = null;
    String displayValue = null;
    byte[] rawBytes = null;
    Point[] pointArray = null;
    TypePayloadParcel typePayload = null;
    EmailPayloadParcel emailPayload = null;
    UrlPayloadParcel urlPayload = null;
    TextAndCountParcel textPayload = null;
    PhonePayloadParcel phonePayload = null;
    GeoPayloadParcel geoPayload = null;
    CalendarPayloadParcel calendarPayload = null;
    ParcelableSectionedPayload sectionedPayload = null;
    TextRecordParcel textRecordPayload = null;
    // Fields missing from the parcel keep these defaults: null for the objects and 0 for the two
    // ints.
    int format = 0;
    int valueType = 0;

    while (parcel.dataPosition() < header) {
      // The char cast keeps the low 16 bits of the header as the field number; the char labels
      // '\b', '\t', '\n', '\f' and '\r' are 8, 9, 10, 12 and 13.
      int safeParcelField = parcel.readInt();
      switch ((char) safeParcelField) {
        case 1:
          format = ParcelReader.readInt(safeParcelField, parcel);
          break;
        case 2:
          rawValue = ParcelReader.readString(safeParcelField, parcel);
          break;
        case 3:
          displayValue = ParcelReader.readString(safeParcelField, parcel);
          break;
        case 4:
          rawBytes = ParcelReader.readBytes(safeParcelField, parcel);
          break;
        case 5:
          pointArray = ParcelReader.readTypedArray(parcel, safeParcelField, Point.CREATOR);
          break;
        case 6:
          valueType = ParcelReader.readInt(safeParcelField, parcel);
          break;
        case 7:
          typePayload = ParcelReader.readParcelable(parcel, safeParcelField, TypePayloadParcel.CREATOR);
          break;
        case '\b':
          emailPayload = ParcelReader.readParcelable(parcel, safeParcelField, EmailPayloadParcel.CREATOR);
          break;
        case '\t':
          urlPayload = ParcelReader.readParcelable(parcel, safeParcelField, UrlPayloadParcel.CREATOR);
          break;
        case '\n':
          textPayload = ParcelReader.readParcelable(parcel, safeParcelField, TextAndCountParcel.CREATOR);
          break;
        case 11:
          phonePayload = ParcelReader.readParcelable(parcel, safeParcelField, PhonePayloadParcel.CREATOR);
          break;
        case '\f':
          geoPayload = ParcelReader.readParcelable(parcel, safeParcelField, GeoPayloadParcel.CREATOR);
          break;
        case '\r':
          calendarPayload = ParcelReader.readParcelable(parcel, safeParcelField, CalendarPayloadParcel.CREATOR);
          break;
        case 14:
          sectionedPayload = ParcelReader.readParcelable(parcel, safeParcelField, ParcelableSectionedPayload.CREATOR);
          break;
        case 15:
          textRecordPayload = ParcelReader.readParcelable(parcel, safeParcelField, TextRecordParcel.CREATOR);
          break;
        // Unknown field numbers are skipped rather than rejected, so a parcel with extra fields
        // still reads; a repeated number overwrites the earlier value.
        default:
          ParcelReader.skipField(safeParcelField, parcel);
          break;
      }
    }
    ParcelReader.ensureAtEnd(header, parcel);
    return new ScanResultParcel(format, rawValue, displayValue, rawBytes, pointArray, valueType, typePayload,
        emailPayload, urlPayload, textPayload, phonePayload, geoPayload, calendarPayload, sectionedPayload,
        textRecordPayload);
  }

  @Override // android.os.Parcelable.Creator
  public final Object[] newArray(int size) {
    // Returns an array of the concrete result type with every slot null.
    return new ScanResultParcel[size];
  }
}
