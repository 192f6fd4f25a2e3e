package com.huawei.hms.api;

/**
 * Stand-in for Huawei HMS's ConnectionResult codes (com.huawei.hms:base is not served).
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
