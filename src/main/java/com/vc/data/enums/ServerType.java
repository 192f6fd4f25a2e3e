package com.vc.data.enums;

/**
 * The kind of server the app is connected to; the code is the ordinal.
 */
public enum ServerType {
    ONLINE_SERVICE,
    CUSTOM_SERVER;

    public int toInt() {
        return ordinal();
    }

    public boolean isCloud() {
        return this == ONLINE_SERVICE;
    }

    public boolean isCustomServer() {
        return this == CUSTOM_SERVER;
    }
}
