package vendor.minrray.hardware.mrservice.V1_0;

/**
 * Stand-in for the Minrray device HAL's HidlParcel (vendor.minrray.hardware.mrservice@1.0, a device
 * interface no registry serves): a request or answer sent to the device service.
 */
public final class HidlParcel {
    public int msgType;
    public String msg = "";

    @Override
    public String toString() {
        return "HidlParcel{msgType=" + msgType + ", msg=" + msg + "}";
    }
}
