/*
 * Moves a list of Bundles across a binder in as many round trips as the reply size limit needs.
 * The serving side copies the list once at construction and answers transaction code 1 with
 * bundles starting at a requested index. readBundles repeats that transaction, moving the index
 * forward by what it received, until the server reports the end. When the binder object is in the
 * same process, the list is returned directly and nothing is parceled.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class BundleListBinder extends Binder {
    private final ImmutableList2<Bundle> bundles;

    public BundleListBinder(List<Bundle> list) {
        this.bundles = ImmutableList2.copyOf(list);
    }

    public static ImmutableList2<Bundle> readBundles(IBinder iBinder) {
        // A local binder is this same class, so its list is returned without any transaction.
        if (iBinder instanceof BundleListBinder) {
            return ((BundleListBinder) iBinder).bundles;
        }
        int version = ImmutableList2.VERSION;
        ImmutableList2.Builder builder = new ImmutableList2.Builder<>();
        int index = 0;
        // Starting at 1 forces at least one round trip, even when the list is empty.
        int status = 1;
        // Fetch in chunks; status 2 means more remain, 0 means the list is complete
        while (status != 0) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInt(index);
                try {
                    iBinder.transact(1, data, reply, 0);
                    while (true) {
                        status = reply.readInt();
                        // Each bundle is preceded by the marker 1, and the first other value is
                        // the chunk's final status.
                        if (status != 1) {
                            break;
                        }
                        Bundle readBundle = reply.readBundle();
                        // Null check: a null bundle in the reply throws here.
                        readBundle.getClass();
                        builder.add(readBundle);
                        index++;
                    }
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
        return builder.build();
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // With no reply parcel there is nowhere to write, so the call is reported as not
            // handled.
            if (reply == null) {
                return false;
            }
            ImmutableList2<Bundle> immutableList2 = this.bundles;
            int size = immutableList2.size();
            int readInt = data.readInt();
            // The size check runs before each write, so a chunk can end one bundle past the limit.
            // For example, with 5 bundles and start index 3, bundles 3 and 4 are written and then
            // status 0.
            while (readInt < size && reply.dataSize() < BinderLimits.MAX_REPLY_SIZE) {
                reply.writeInt(1);
                reply.writeBundle(immutableList2.get(readInt));
                readInt++;
            }
            reply.writeInt(readInt < size ? 2 : 0);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
