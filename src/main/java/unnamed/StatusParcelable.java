/*
 * Parcelable that carries an enabled flag and a count, compares them by value and writes them as
 * numbered fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class StatusParcelable extends AbstractParcelable {
    public static final Parcelable.Creator<StatusParcelable> CREATOR = new StatusParcelableCreator();
    public boolean enabled;
    public int count;

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StatusParcelable)) {
            return false;
        }
        StatusParcelable statusParcel = (StatusParcelable) obj;
        return this.count == statusParcel.count && ObjectUtils.equal(this.enabled, statusParcel.enabled);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects share a hash.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.count), Boolean.valueOf(this.enabled)});
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The fields go out as numbers 2 and 3, between beginHeader and endHeader, and the value
        // beginHeader returns is passed back to endHeader.
        int j = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, this.count);
        ParcelWriter.writeBoolean(parcel, 3, this.enabled);
        ParcelWriter.endHeader(j, parcel);
    }
}
