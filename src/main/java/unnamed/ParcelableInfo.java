/*
 * Parcelable holder of a name and a description. writeToParcel writes them as fields 2 and 3
 * inside an object header, and CREATOR rebuilds instances from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableInfo extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableInfo> CREATOR = new ParcelableInfoCreator();
    public String name;
    public String description;

    public ParcelableInfo() {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The flags parameter is overwritten with the value from beginObjectHeader, which must be
        // passed to finishObjectHeader after the fields are written; the incoming flags are not
        // used.
        i = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeString(parcel, 3, this.description);
        ParcelWriter.finishObjectHeader(i, parcel);
    }

    /**
     * Ignores its int argument and leaves both fields null, as the no-argument constructor does.
     */
    public ParcelableInfo(int i) {
    }
}
