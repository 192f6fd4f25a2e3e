package com.vc.interfaces.observer;

import com.vc.utils.network.UrlPair;

import java.util.List;

public interface OnGetOAuthTokenRequestCompletedListener {
    /**
     * The user cancelled the token request.
     */
    void onRequestCanceled();

    /**
     * The request ended; params carries the profile data of a good token, else null.
     */
    void onRequestCompleted(boolean goodToken, String accountEmail, List<UrlPair> params);
}
