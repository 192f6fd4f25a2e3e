/*
 * Result callback for a Google token request: success with the token, or failure.
 */
package com.vc.interfaces.observer;

public interface OnGetGoogleTokenListener {
    void onRecievedToken(String token);
    void onFailed();
}
