/*
 * Builds the per-participant action menu shown during a conference and carries out the action the
 * user picks. The constructor calls loadConferenceMenu, which reads a resource array of ids and a
 * parallel array of titles. It keeps each pair that isItemVisible accepts for the target
 * participant, the local user's leader flag and the group-call flag. getView shows the kept
 * titles, and getItemId hands back the kept resource id. onItemClick closes the dialog through an
 * EventBus event, then maps that id to a native command, a pin query, or launching the profile or
 * chat activity with peerid.
 */
package com.vc.gui.logic.adapters;

import engine.AudioEngine;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vc.app.App;
import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ConferenceType;
import com.vc.intent.CustomIntent;
import com.vc.events.EventDismissDialog;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.command.JniCommandManager;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ClientRights;
import com.vc.model.Participant;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ConferenceMenuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    protected Activity mActivity;
    /**
     * Index-aligned with conferenceMenuTitles; only loadConferenceMenu fills the two lists, always
     * adding to both together, so position i names the same menu entry in each.
     */
    protected List<Integer> conferenceMenuIds = new ArrayList<Integer>();
    private List<String> conferenceMenuTitles = new ArrayList<String>();
    private String peerid;
    private final int CONF_SYMMETRIC;

    public ConferenceMenuAdapter(String peerid) {
        CONF_SYMMETRIC = 0;
        // Loading runs before mActivity is set; this is harmless because only onItemClick reads
        // mActivity.
        loadConferenceMenu(peerid);
        mActivity = VCEngine.instance().getLastCallActivity();
    }

    @Override
    public int getCount() {
        return conferenceMenuIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string, which getView casts back to String.
        return conferenceMenuTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the menu's resource id value rather than the position, and onItemClick relies on
        // that to pick the action.
        return conferenceMenuIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are inflated once and then reused; the holder stored in the tag saves a
        // findViewById on each rebind.
        if (convertView == null) {
            convertView = LayoutInflater.from(App.appInfo().getAppCtx()).inflate(R.layout.conference_list_item, parent, false);
            holder = new ViewHolder();

            holder.tv_title = convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText((String) getItem(position));
        return (convertView);
    }

    int getInteger(int id) {
        return App.appInfo().getAppCtx().getResources().getInteger(id);
    }

    /**
     * The order of checks matters. Tone dialing depends only on client rights. Any id numerically
     * above menu_user_details is dropped outside group calls, and any id above
     * menu_receive_participants_video is dropped when isModerator is true. Both happen before any
     * participant state is read, so these cuts rest on the numeric order of the resource ids.
     */
    boolean isItemVisible(int conferenceMenuId, Participant participant, boolean isModerator, boolean isGroupCall) {
        if (conferenceMenuId == getInteger(R.integer.menu_tone_dialing))
            return ClientRights.currentRights().callToMobileNumbers;
        else if (conferenceMenuId > getInteger(R.integer.menu_user_details) && !isGroupCall)
            return false;
        else if (conferenceMenuId > getInteger(R.integer.menu_receive_participants_video) && isModerator)
            return false;
        // Podium items need a role conference that is not in autoselector mode, while pin and
        // unpin need a role conference that is in autoselector mode.
        boolean isRoleConference = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType() == ConferenceType.ROLE && !App.getNotFakeManagers().getAppLogic().getConferenceManager().isAutoselector();
        if (conferenceMenuId == getInteger(R.integer.menu_remove_from_podium))
            return participant.isOnPodium() && isRoleConference;
        else if (conferenceMenuId == getInteger(R.integer.menu_add_to_podium))
            return !participant.isOnPodium() && isRoleConference;
        else if (conferenceMenuId == getInteger(R.integer.menu_unpin_peer)) // unpin peer
            return participant.getPinned() && VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType() == ConferenceType.ROLE && VCEngine.getManagers().getAppLogic().getConferenceManager().isAutoselector();
        else if (conferenceMenuId == getInteger(R.integer.menu_pin_peer)) // pin peer
            return !participant.getPinned() && VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType() == ConferenceType.ROLE && VCEngine.getManagers().getAppLogic().getConferenceManager().isAutoselector();
        else if (conferenceMenuId == getInteger(R.integer.menu_appoint_as_moderator))
            return !participant.isModerator();
        else if (conferenceMenuId == getInteger(R.integer.menu_remove_from_moderators))
            return participant.isModerator();
        else if (conferenceMenuId == getInteger(R.integer.menu_mute_microphone))
            return !participant.isMuted();
        else if (conferenceMenuId == getInteger(R.integer.menu_unmute_microphone))
            return participant.isMuted();
        else if (conferenceMenuId == getInteger(R.integer.menu_disable_camera))
            return !participant.isCameraDisabled();
        else if (conferenceMenuId == getInteger(R.integer.menu_enable_camera))
            return participant.isCameraDisabled();
        else if (conferenceMenuId == getInteger(R.integer.menu_receive_participants_audio))
            return !participant.isReceiveAudio();
        else if (conferenceMenuId == getInteger(R.integer.menu_dont_receive_participants_audio))
            return participant.isReceiveAudio();
        else if (conferenceMenuId == getInteger(R.integer.menu_receive_participants_video))
            return !participant.isReceiveVideo();
        else if (conferenceMenuId == getInteger(R.integer.menu_dont_receive_participants_video))
            return participant.isReceiveVideo();
        // Any id that no branch above names, and that no threshold dropped, is shown.
        return true;
    }

    void loadConferenceMenu(String peerid) {
        this.peerid = peerid;
        // Both arrays are read with the same index i, so they must list entries in the same order,
        // and the title array must be at least as long as the id array.
        int menuIds[] = App.appInfo().getAppCtx().getResources().getIntArray(R.array.conference_menu_ids);
        String menuText[] = App.appInfo().getAppCtx().getResources().getStringArray(R.array.conference_member_item_menu);
        conferenceMenuIds.clear();
        conferenceMenuTitles.clear();
        Participant participant = LibUtils.getInstance().getParticipantInfo(peerid);
        // The leader flag is looked up on the local user's own participant record, not on the
        // target's.
        boolean isLeader = LibUtils.getInstance().getParticipantInfo(MyProfile.getMyId()).isLeader();
        boolean isGroupCall = VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall();
        for (int i = 0; i < menuIds.length; ++i) {
            // Passes !isLeader as the isModerator argument. For a local user who is not leader,
            // every id above menu_receive_participants_video is therefore hidden.
            if (isItemVisible(menuIds[i], participant, !isLeader, isGroupCall)) {
                conferenceMenuIds.add(menuIds[i]);
                conferenceMenuTitles.add(menuText[i]);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Posted before the action runs, so the dialog hosting this list closes whichever item was
        // chosen, including ids that match no branch below.
        EventBus.getDefault().post(new EventDismissDialog());
        // Narrowing is lossless because every id came from an int resource array.
        int itemId = (int) getItemId(position);
        if (itemId == getInteger(R.integer.menu_remove_from_podium))
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.REMOVE_FROM_PODIUM);
        else if (itemId == getInteger(R.integer.menu_pin_peer)) {
            // Pin and unpin both go through the same AudioEngine query, with the boolean choosing
            // pin (true) or unpin (false).
            AudioEngine.getInstance().QueryPin(peerid, true);
        } else if (itemId == getInteger(R.integer.menu_unpin_peer)) {
            AudioEngine.getInstance().QueryPin(peerid, false);
        } else if (itemId == getInteger(R.integer.menu_add_to_podium)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.INVITE_TO_PODIUM);
        } else if (itemId == getInteger(R.integer.menu_appoint_as_moderator)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.APPOINT_AS_MODERATOR);
        } else if (itemId == getInteger(R.integer.menu_remove_from_moderators)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.REMOVE_FROM_MODERATORS);
        } else if (itemId == getInteger(R.integer.menu_mute_microphone)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.MUTE_MICROPHONE);
        } else if (itemId == getInteger(R.integer.menu_unmute_microphone)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.UNMUTE_MICROPHONE);
        } else if (itemId == getInteger(R.integer.menu_receive_participants_video)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.RECEIVE_PARTICIPANT_VIDEO);
        } else if (itemId == getInteger(R.integer.menu_dont_receive_participants_video)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_VIDEO);
        } else if (itemId == getInteger(R.integer.menu_enable_camera)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.ENABLE_CAMERA);
        } else if (itemId == getInteger(R.integer.menu_disable_camera)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.DISABLE_CAMERA);
        } else if (itemId == getInteger(R.integer.menu_dont_receive_participants_audio)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_AUDIO);
        } else if (itemId == getInteger(R.integer.menu_receive_participants_audio)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.RECEIVE_PARTICIPANT_AUDIO);
        } else if (itemId == getInteger(R.integer.menu_user_details)) {
            Intent i = new Intent(mActivity, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
            // REORDER_TO_FRONT brings an existing profile activity forward instead of stacking a
            // new one; the peer id goes in as an extra.
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.putExtra(CustomIntent.EXTRA_PEER_ID, peerid);
            mActivity.startActivity(i);
        } else if (itemId == getInteger(R.integer.menu_disconnect_participant)) {
            JniCommandManager.GetInstance().SendCommand(peerid, JniCommandManager.Command.DISCONNECT_PARTICIPANT);
        } else if (itemId == getInteger(R.integer.menu_send_message)) {
            ChatPage chatPage;
            // When the chat state equals 2, the chat id is looked up as the peer's P2P chat;
            // otherwise the peer id itself serves as the chat id.
            if (JniChatManager.getChatState() == 2)
                chatPage = new ChatPage(peerid, ChatManagerHelper.getP2PChatIdByPeer(peerid));
            else
                chatPage = new ChatPage(peerid, peerid);
            Intent i = new Intent(mActivity, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT));
            i.putExtra("CHAT", chatPage);
            // OR-ing into the current flags keeps any flags already on the intent while adding
            // REORDER_TO_FRONT.
            i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mActivity.startActivity(i);
        }
    }

    /**
     * Caches the single title TextView of a row, so getView reaches it without searching the view
     * tree.
     */
    static class ViewHolder {
        public TextView tv_title;
    }
}
