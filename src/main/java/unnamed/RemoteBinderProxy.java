/*
 * Base for client-side Binder proxies: holds the remote IBinder and offers one helper that sends a
 * transaction and returns the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteBinderProxy implements IInterface {
   private final IBinder remote;

   protected RemoteBinderProxy(IBinder remote) {
      this.remote = remote;
   }

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   /**
    * The data parcel is always recycled; the returned reply belongs to the caller, who must
    * recycle it.
    */
   protected final Parcel transactForReply(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();

      try {
         // Flag 0 makes this a blocking two-way call; readException then rethrows any exception
         // the remote side wrote.
         this.remote.transact(code, data, reply, 0);
         reply.readException();
      } catch (RuntimeException e) {
         reply.recycle();
         throw e;
      } finally {
         data.recycle();
      }

      return reply;
   }
}
