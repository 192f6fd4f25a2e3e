package vendor.minrray.hardware.mrservice.V1_0;

import android.os.RemoteException;

import java.util.NoSuchElementException;

/**
 * Stand-in for the Minrray device HAL's service interface (vendor.minrray.hardware.mrservice@1.0, a
 * device interface no registry serves). Only Minrray devices have the service, so getService()
 * finds none, as on any other device.
 */
public interface IMrService {
    void registerCallBack(IServiceCallBack callback) throws RemoteException;

    void invoke(HidlParcel parcel, invokeCallback callback) throws RemoteException;

    static IMrService getService() throws RemoteException {
        throw new NoSuchElementException("vendor.minrray.hardware.mrservice@1.0::IMrService/default is not on this device");
    }

    @FunctionalInterface
    interface invokeCallback {
        void onValues(int result, HidlParcel hidlParcel);
    }
}
