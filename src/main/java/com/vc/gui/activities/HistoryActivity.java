/*
 * Contact history screen that opens a profile, a chat or a call for a peer through the
 * IContactActionListener callbacks, each by starting the matching activity or contact action.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.vc.data.chat.ChatPage;
import com.vc.data.enums.CallTypePolicy;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.observer.IContactActionListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class HistoryActivity extends TCBaseActivity implements IContactActionListener {

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);

    }

    @Override
    public void showProfile(String peerId) {
        AppLogger.i("MainMenu", "Show profile " + peerId);
        Intent intent = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
        // EXTRA_SET_AVATAR is set to false whenever a profile is opened from here.
        intent.putExtra(CustomIntent.EXTRA_SET_AVATAR, false);
        startActivity(intent);
    }

    @Override
    public void showChat(final String peerId, final String chat_id) {
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed;
        // REORDER_TO_FRONT brings an existing chat forward, and the "CHAT" extra carries a
        // ChatPage of peer and chat id.
        Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT));
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CHAT", new ChatPage(peerId, chat_id));
        VCEngine.appInfo().getAppCtx().startActivity(intent);
    }

    @Override
    public void makeCall(String peerId) {

        // Video call is the default when no call type is stored
        String key = VCEngine.getManagers().getData().getPreferenceHolder().getPreferredCallType() == null
                ? CallTypePolicy.VIDEO.toString()
                : VCEngine.getManagers().getData().getPreferenceHolder().getPreferredCallType();

        // Only a stored value equal to AUDIO's string form makes an audio call; null becomes
        // VIDEO's string, so that case and any other stored string make a video call.
        ContactActions.makeCall(this, peerId, key.equals(CallTypePolicy.AUDIO.toString()), false);
    }


    @Override
    public void showCallHistory(String peerId) {
    }
}
