/*
 * Parcelable result made of a status, an attachment array, flags and an extras bundle. Both
 * constructors leave the fields at their defaults, so they are set directly within the package.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultBundle extends ParcelableBase {

    public static final Parcelable.Creator<ResultBundle> CREATOR = new ResultBundleCreator();

    ResultStatus status;
    Feature[] attachments;
    int flags;
    Bundle extras;

    public ResultBundle() {}

    public ResultBundle(int unused) {}

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Fields are written as numbers 1 to 4 in the order extras, attachments, flags, status,
        // which is not their declaration order.
        int start = ParcelWriter.beginHeader(out);
        ParcelWriter.writeBundle(out, 1, this.extras);
        ParcelWriter.writeTypedArray(out, 2, this.attachments, flags);
        ParcelWriter.writeInt(out, 3, this.flags);
        ParcelWriter.writeParcelable(out, 4, this.status, flags);
        ParcelWriter.finishHeader(start, out);
    }
}
