package com.huawei.hms.common;

/**
 * Stand-in for Huawei HMS's ApiException (com.huawei.hms:base is not served): a failed HMS call
 * and its status code.
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
