/*
 * Immutable event holding a host, a port and an error value, each read back through its own
 * getter.
 */
package com.vc.events;

public class EventProxyAuthentication {

    final String host;
    final int port;
    /**
     * This is an int rather than text, and it is passed through unchanged.
     */
    final int errorMessage;

    public EventProxyAuthentication(String host, int port, int errorMessage) {
        this.host = host;
        this.port = port;
        this.errorMessage = errorMessage;
    }

    public int getErrorMessage() {
        return errorMessage;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
