/*
 * Binder interface for a remote side that delivers either a Bitmap or a BinderPayload.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface BitmapCallback
	extends IInterface
{
	abstract void onBitmapReceived(Bitmap paramBitmap) throws RemoteException;
	void onDataReceived(BinderPayload paramPayload) throws RemoteException;
}
