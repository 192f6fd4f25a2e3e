/*
 * Receives the outcome of a Google OAuth token request and records it in the external-initiated
 * login state held by the connection changes handler. A cancel sets GET_CANCELED and a failed
 * token sets BAD. A good token saves the account email in preferences and passes the request
 * parameters to the state holder. Both callbacks post an EventCheckLoginSequence on the default
 * EventBus only after the state is updated, so the login sequence is rechecked against the new
 * state.
 */
package com.vc.listeners;

import android.annotation.SuppressLint;

import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventCheckLoginSequence;
import com.vc.interfaces.observer.OnGetOAuthTokenRequestCompletedListener;
import com.vc.model.ExternalInitiatedLoginStateHolder;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.UrlPair;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoogleTokenListener implements OnGetOAuthTokenRequestCompletedListener {

    @Override
    public void onRequestCanceled() {
        AppLogger.d("onRequestCanceled", "Google oauth token request is canceled");
        ExternalInitiatedLoginStateHolder externalInitiatedLoginState =
                VCEngine.getManagers().getAppLogic().getConnectionChangesHandler()
                        .getExternalInitiatedLoginState();

        externalInitiatedLoginState
                .setGoogleTokenState(ExternalInitiatedLoginStateHolder.GoogleTokenState.GET_CANCELED);

        fireCheckLoginSequenceState();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onRequestCompleted(boolean goodToken, String accountEmail, List<UrlPair> params) {
        AppLogger.d("Google oauth token request is completed", "success=" + goodToken);
        ExternalInitiatedLoginStateHolder externalInitiatedLoginState =
                VCEngine.getManagers().getAppLogic().getConnectionChangesHandler()
                        .getExternalInitiatedLoginState();

        if (goodToken) {
            // The account email is saved only when the token is good; on failure the stored
            // account is left as it was.
            PreferencesManager.getInstance().putUsedGoogleAccount(accountEmail);
            externalInitiatedLoginState.setGoodGoogleTokenState(params);
        } else {
            externalInitiatedLoginState
                    .setGoogleTokenState(ExternalInitiatedLoginStateHolder.GoogleTokenState.BAD);
        }

        fireCheckLoginSequenceState();
    }

    private void fireCheckLoginSequenceState() {
        // A new event object is posted on each call, so subscribers cannot tell a cancel from a
        // completion by the event alone.
        EventBus.getDefault().post(new EventCheckLoginSequence());
    }
}
