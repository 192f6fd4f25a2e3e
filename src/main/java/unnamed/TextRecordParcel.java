/*
 * Parcelable record of fourteen strings kept in final fields that the constructor sets once in
 * argument order. writeToParcel writes them as numbered fields 1 to 14 between
 * ParcelWriter.beginHeader and finishHeader, and the TextRecordParcelCreator held in CREATOR
 * rebuilds instances from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextRecordParcel extends AbstractParcelable {
    /**
     * Android looks up this public static field by the name CREATOR when reading the object back
     * from a parcel.
     */
    public static final Parcelable.Creator<TextRecordParcel> CREATOR = new TextRecordParcelCreator();
    private final String value1;
    private final String value2;
    private final String value3;
    private final String value4;
    private final String value5;
    private final String value6;
    private final String value7;
    private final String value8;
    private final String value9;
    private final String value10;
    private final String value11;
    private final String value12;
    private final String value13;
    private final String value14;

    /**
     * The n-th argument becomes valuen, which writeToParcel writes as field n.
     */
    public TextRecordParcel(String string, String string2, String string3, String string4, String string5, String string6, String string7, String string8, String string9, String string10, String string11, String string12, String string13, String string14) {
        this.value1 = string;
        this.value2 = string2;
        this.value3 = string3;
        this.value4 = string4;
        this.value5 = string5;
        this.value6 = string6;
        this.value7 = string7;
        this.value8 = string8;
        this.value9 = string9;
        this.value10 = string10;
        this.value11 = string11;
        this.value12 = string12;
        this.value13 = string13;
        this.value14 = string14;
    }

    @Override
    public final void writeToParcel(Parcel o, int n) {
        // The incoming flags are discarded; n now holds what beginHeader returns, so finishHeader
        // can close the same header.
        n = ParcelWriter.beginHeader(o);
        // Field numbers follow the value numbering, so renumbering one changes where the reading
        // side finds that string.
        ParcelWriter.writeString(o, 1, this.value1);
        ParcelWriter.writeString(o, 2, this.value2);
        ParcelWriter.writeString(o, 3, this.value3);
        ParcelWriter.writeString(o, 4, this.value4);
        ParcelWriter.writeString(o, 5, this.value5);
        ParcelWriter.writeString(o, 6, this.value6);
        ParcelWriter.writeString(o, 7, this.value7);
        ParcelWriter.writeString(o, 8, this.value8);
        ParcelWriter.writeString(o, 9, this.value9);
        ParcelWriter.writeString(o, 10, this.value10);
        ParcelWriter.writeString(o, 11, this.value11);
        ParcelWriter.writeString(o, 12, this.value12);
        ParcelWriter.writeString(o, 13, this.value13);
        ParcelWriter.writeString(o, 14, this.value14);
        // Called after all fourteen writes so the closed header spans every field.
        ParcelWriter.finishHeader(n, o);
    }
}
