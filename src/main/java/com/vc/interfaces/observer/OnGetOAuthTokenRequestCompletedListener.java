package com.vc.interfaces.observer;

import com.vc.utils.network.UrlPair;

import java.util.List;

/**
 * Told how an OAuth token request ended.
 */
public interface OnGetOAuthTokenRequestCompletedListener {

    void onRequestCanceled();

    void onRequestCompleted(boolean goodToken, String accountEmail, List<UrlPair> params);
}
