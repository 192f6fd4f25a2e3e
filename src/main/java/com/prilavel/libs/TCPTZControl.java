/*
 * Offers a lazily created singleton whose entry points for zoom, rotation in four directions,
 * reset and preset set and call all have empty bodies, so any call returns without effect.
 */
package com.prilavel.libs;

@SuppressWarnings("unused")
public class TCPTZControl {
    private static TCPTZControl Instance;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static TCPTZControl getInstance() {
        if (Instance == null)
            Instance = new TCPTZControl();
        return Instance;
    }

    private TCPTZControl() {}

    public void resetPtz() {}
    public void zoomStart(boolean isZoomFar) {}
    public void zoomStop() {}
    public void leftRotation() {}
    public void rightRotation() {}
    public void upwardRotation() {}
    public void downwardRotation() {}
    public void stopRotation() {}

    public void setPresetPosition(String presetID) {}
    public void callPresetPosition(String presetID) {}
}
