/*
 * A BaseBinderProxy that passes its remote binder and name straight to the superclass.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends BaseBinderProxy {
    public BinderProxy(IBinder remote, String name) {
        super(remote, name);
    }

}
