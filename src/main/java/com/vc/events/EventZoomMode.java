/*
 * Carries a zoom on/off flag, a zoom value and the id of the instance it applies to, all as public
 * mutable fields.
 */
package com.vc.events;

public class EventZoomMode {
    public boolean isZoom;
    public float zoomValue;
    public String instanceId;
    public EventZoomMode(boolean isZoom, float zoomValue, String instanceId) {
        this.isZoom = isZoom;
        this.zoomValue = zoomValue;
        this.instanceId = instanceId;
    }
}
