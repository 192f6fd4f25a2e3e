/*
 * Callback that handles a server connection error identified by an integer code.
 */
package com.vc.interfaces;

public interface IServerConnectionErrorHandler {

    void handleError(int code);
}
