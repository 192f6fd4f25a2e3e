/*
 * Binder callback object for one remote service connection. It forwards the post-init result to
 * the client's handler as message 1, with the connection id in arg1, and then clears its client
 * reference.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

public final class GmsCallbacks extends BinderStub
{

    public GmsCallbacks(GmsClientBase base, int i)
    {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
        client = base;
        connectionId = i;
    }

    public final void onPostInitComplete(int i, IBinder ibinder, Bundle bundle)
    {
        int j = connectionId;
        // client is set to null at the end of this method, so a second call reaches this check
        // with null.
        NullChecks.checkNotNull(client, "onPostInitComplete can be called only once per call to getRemoteService");
        Object obj = client;
        obj = new PostInitMessage(((GmsClientBase) (obj)), i, ibinder, bundle);
        Handler handler = client.handler;
        handler.sendMessage(handler.obtainMessage(1, j, -1, obj));
        client = null;
    }

    /**
     * Hands the connection info to the client first, then delivers the bundle's extras through
     * onPostInitComplete, which also clears client.
     */
    public final void onPostInitCompleteWithConnectionInfo(int i, IBinder ibinder, ResultBundle resultbundle)
    {
        GmsClientBase base = client;
        NullChecks.checkNotNull(base, "onPostInitCompleteWithConnectionInfo can be called only once per call togetRemoteService");
        NullChecks.checkNotNull(resultbundle);
        base.onConnectionInfo(resultbundle);
        onPostInitComplete(i, ibinder, resultbundle.extras);
    }

    private final int connectionId;
    private GmsClientBase client;
}
