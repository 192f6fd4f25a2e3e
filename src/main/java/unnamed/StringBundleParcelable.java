/*
 * Parcelable holding seven immutable strings, written as fields 1 to 7 in constructor order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringBundleParcelable extends AbstractParcelable {
    /**
     * Parcelable.Creator that Android's Parcelable contract requires for rebuilding instances from
     * a Parcel.
     */
    public static final Parcelable.Creator<StringBundleParcelable> CREATOR = new StringBundleParcelableCreator();
    private final String value1;
    private final String value2;
    private final String value3;
    private final String value4;
    private final String value5;
    private final String value6;
    private final String value7;

    public StringBundleParcelable(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        this.value1 = str;
        this.value2 = str2;
        this.value3 = str3;
        this.value4 = str4;
        this.value5 = str5;
        this.value6 = str6;
        this.value7 = str7;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each value goes out under the field number of its constructor position.
        // StringBundleParcelableCreator reads these same numbers, so any renumbering or reordering
        // here must be mirrored there.
        int j = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeString(parcel, 1, this.value1);
        ParcelWriter.writeString(parcel, 2, this.value2);
        ParcelWriter.writeString(parcel, 3, this.value3);
        ParcelWriter.writeString(parcel, 4, this.value4);
        ParcelWriter.writeString(parcel, 5, this.value5);
        ParcelWriter.writeString(parcel, 6, this.value6);
        ParcelWriter.writeString(parcel, 7, this.value7);
        ParcelWriter.endHeader(j, parcel);
    }
}
