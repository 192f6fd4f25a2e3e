/*
 * Turns a binder into the descriptor-factory delegate interface: asInterface returns a
 * same-process implementation directly when the binder holds one, and otherwise wraps the binder
 * in a proxy that carries calls across it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BitmapDescriptorFactoryStub extends BinderStubBase implements IBitmapDescriptorFactoryDelegate {

    public static IBitmapDescriptorFactoryDelegate asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        if (localInterface instanceof IBitmapDescriptorFactoryDelegate) {
            return (IBitmapDescriptorFactoryDelegate) localInterface;
        }
        return new BitmapDescriptorFactoryDelegateProxy(iBinder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    protected BitmapDescriptorFactoryStub() {
        super(null);
    }
}
