/*
 * Binder proxy that passes its binder and interface descriptor unchanged to the parent
 * constructor.
 */
package unnamed;

import android.os.IBinder;

public final class BinderStubProxy extends BinderInterfaceProxy {
    public BinderStubProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
