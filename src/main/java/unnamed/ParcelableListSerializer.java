/*
 * Turns a list of BundleItem objects and a long into raw bytes. It wraps them in a Bundle under
 * keys c and d, then marshals that Bundle through a Parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ParcelableListSerializer
{

    public ParcelableListSerializer()
    {
    }

    public static byte[] serialize(List list, long l)
    {
        ArrayList arraylist = new ArrayList(list.size());
        // Every element must be a BundleItem; order is kept, and an empty list still stores an
        // empty array list under key c.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); arraylist.add(((BundleItem) iterator.next()).toBundle()));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", arraylist);
        bundle.putLong("d", l);
        // The Parcel is taken from the pool and recycled once marshall has copied out its bytes,
        // so the returned array does not depend on it.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
