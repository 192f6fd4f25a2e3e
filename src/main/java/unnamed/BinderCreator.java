/*
 * Parcelable creator that rebuilds a BinderHolder from the single strong binder read off a parcel
 * and makes typed BinderHolder arrays of the requested length.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

final class BinderCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final IBinder strongBinder = parcel.readStrongBinder();
        return new BinderHolder(strongBinder);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new BinderHolder[n];
    }

    public BinderCreator() {}
}
