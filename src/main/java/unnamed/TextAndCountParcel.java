/*
 * Parcelable holding two strings and an int, written as fields 1, 2 and 3 between
 * ParcelWriter.beginHeader and finishHeader and read back through CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextAndCountParcel extends AbstractParcelable {
    public static final Parcelable.Creator<TextAndCountParcel> CREATOR = new ParcelCreator3();
    private final String text;
    private final String label;
    private final int count;

    public TextAndCountParcel(String string, String string2, int n) {
        this.text = string;
        this.label = string2;
        this.count = n;
    }

    @Override
    public final void writeToParcel(Parcel o, int n) {
        // The incoming flags are never used; n is reused to hold what beginHeader returns, which
        // finishHeader takes back after the last field.
        n = ParcelWriter.beginHeader(o);
        ParcelWriter.writeString(o, 1, this.text);
        ParcelWriter.writeString(o, 2, this.label);
        ParcelWriter.writeInt(o, 3, this.count);
        ParcelWriter.finishHeader(n, o);
    }
}
