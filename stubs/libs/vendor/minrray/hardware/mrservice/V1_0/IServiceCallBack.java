package vendor.minrray.hardware.mrservice.V1_0;

import android.os.RemoteException;

/**
 * Stand-in for the Minrray device HAL's callback interface (vendor.minrray.hardware.mrservice@1.0,
 * a device interface no registry serves): the device service reports its events through it.
 */
public interface IServiceCallBack {
    void onEvent(EventMessage eventMessage) throws RemoteException;

    void onProcess(EventMessage eventMessage) throws RemoteException;

    abstract class Stub implements IServiceCallBack {
    }
}
