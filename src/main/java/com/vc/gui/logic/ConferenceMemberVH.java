/*
 * Holds one row of a conference member list and opens a chat with that member when the row is
 * tapped. bind stores the member, and openChat works out the chat partner's id, skips the user's
 * own row and any tap made while the chat state is 0, and then starts the chat screen with a
 * ChatPage extra.
 */
package com.vc.gui.logic;

import engine.AudioEngine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerConference;
import com.vc.gui.activities.ConferenceMembersActivity;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

public class ConferenceMemberVH extends RecyclerView.ViewHolder
{
    private static final String TAG = "ConferenceMemberVH";
    protected View v;
    private PeerConference mPeer;

    public ConferenceMemberVH(View v)
    {
        super(v);
        this.v = v;
    }

    public void bind(PeerConference item, ConferenceMembersActivity.ConferenceMembersLongClickListener adapterLongClick)
    {
        mPeer = item;

        v.setOnClickListener(e -> openChat());
    }


    public void openChat()
    {
        // The member id passes through AudioEngine.RemoveInstance, and the result is compared with
        // the user's normalized id, so tapping one's own row does nothing.
        String interlocutor = AudioEngine.getInstance().RemoveInstance(mPeer.getPeerId());

        if(interlocutor.equals(MyProfile.getNormalizeMyId()))
            return;

        if (JniChatManager.getChatState() == 0)
        {
            AppLogger.w(TAG, VCEngine.appInfo().getAppCtx().getString(R.string.chat_err_no_state));
            return;
        }
        ChatPage chat;
        // In chat state 2 the chat id comes from JniChatManager.PeerIdChat. In any other non-zero
        // state the interlocutor id serves as both values.
        if (JniChatManager.getChatState() == 2)
        {
            chat = new ChatPage(interlocutor, JniChatManager.GetInstance().PeerIdChat(interlocutor));
        } else
        {
            chat = new ChatPage(interlocutor, interlocutor);
        }

        Intent intent = new Intent(VCEngine.appInfo().getAppCtx(),
                VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT));
        // NEW_TASK is needed because the activity is started from the application context.
        // REORDER_TO_FRONT brings an existing chat activity forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CHAT", chat);
        VCEngine.appInfo().getAppCtx().startActivity(intent);
    }

    public void showTitle(String key, boolean isLast)
    {

    }
    public void hideTitle()
    {

    }

}
