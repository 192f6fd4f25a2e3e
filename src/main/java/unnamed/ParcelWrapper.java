/*
 * Parcelable holding one Value, written as field 1 inside an object header; CREATOR rebuilds
 * instances from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWrapper extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelWrapper> CREATOR = new ParcelCreator4();
    private final Value value;

    public ParcelWrapper(Value value) {
        this.value = value;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here is handed back to finishObjectHeader once the field has been
        // written.
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.value, flags);
        ParcelWriter.finishObjectHeader(header, parcel);
    }
}
