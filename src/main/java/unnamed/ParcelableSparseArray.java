/*
 * SparseArray of Parcelables that can be written to and rebuilt from a Parcel. writeToParcel
 * stores the size, then all keys, then all values, and the parcel constructor reads them back in
 * that same order. Changing the order on one side breaks the other.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class ParcelableSparseArray extends SparseArray<Parcelable> implements Parcelable {
    public static final Parcelable.Creator<ParcelableSparseArray> CREATOR = new Parcelable.ClassLoaderCreator<ParcelableSparseArray>() {
        @Override
        public final ParcelableSparseArray[] newArray(int size) {
            return new ParcelableSparseArray[size];
        }

        @Override
        public final ParcelableSparseArray createFromParcel(Parcel parcel) {
            // Without a class loader, null is passed on to readParcelableArray.
            return new ParcelableSparseArray(parcel, null);
        }

        @Override
        public final ParcelableSparseArray createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ParcelableSparseArray(parcel, classLoader);
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int size = size();
        int[] keys = new int[size];
        Parcelable[] values = new Parcelable[size];
        // Keys and values are copied by index, so keys[i] stays paired with values[i]. An empty
        // array writes size 0 and two empty arrays.
        for (int i = 0; i < size; i++) {
            keys[i] = keyAt(i);
            values[i] = valueAt(i);
        }
        parcel.writeInt(size);
        parcel.writeIntArray(keys);
        parcel.writeParcelableArray(values, flags);
    }

    public ParcelableSparseArray(Parcel parcel, ClassLoader classLoader) {
        int size = parcel.readInt();
        int[] keys = new int[size];
        // The key array is sized from the stored count before reading, because readIntArray fills
        // an array that already exists.
        parcel.readIntArray(keys);
        Parcelable[] values = parcel.readParcelableArray(classLoader);
        for (int i = 0; i < size; i++) {
            put(keys[i], values[i]);
        }
    }

    public ParcelableSparseArray() {}
}
