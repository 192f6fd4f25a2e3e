/*
 * Value object naming a device by manufacturer and model; both are lowercased in the constructor,
 * so ("Samsung","SM-A") equals ("samsung","sm-a") and hashes the same.
 */
package com.vc.model;

public class DeviceModel {

    private final String manufacturer;
    private final String device_model;

    public DeviceModel(String manufacturer, String model) {
        // Null arguments throw NullPointerException here; lowercasing uses the default locale.
        this.manufacturer = manufacturer.toLowerCase();
        this.device_model = model.toLowerCase();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeviceModel))
            return false;

        DeviceModel second = (DeviceModel)obj;
        return (manufacturer == null ? second.manufacturer == null : manufacturer.equals(second.manufacturer)) &&
               (device_model == null ? second.device_model == null : device_model.equals(second.device_model));
    }

    @Override
    public int hashCode() {
        // Combines the lowercased fields with multiplier 53 from a seed of 3, consistent with
        // equals, which compares the same fields.
        int hash = 3;
        hash = 53 * hash + (manufacturer != null ? manufacturer.hashCode() : 0);
        hash = 53 * hash + device_model.hashCode();
        return hash;

    }
}
