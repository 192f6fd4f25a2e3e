package vendor.minrray.hardware.mrservice.V1_0;

/**
 * Stand-in for the Minrray device HAL's EventMessage (vendor.minrray.hardware.mrservice@1.0, a device
 * interface no registry serves): an event the device service reports, such as an HDMI-in hot plug.
 */
public final class EventMessage {
    public int eventType;
    public String msg = "";
}
