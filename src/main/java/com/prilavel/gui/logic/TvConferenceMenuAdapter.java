/*
 * Builds the per-participant action menu for a TV conference screen as a RecyclerView adapter.
 * loadConferenceMenu reads the full conference_menu string array and keeps only the titles whose
 * index passes isItemVisible for the chosen participant and the local user's role. Each visible
 * title is mapped back to its index in the full array with indexOf. That index picks both the icon
 * and, on click, the action: a video-mode event, a JNI command for the peer, or the profile
 * screen. The holder's click handler forwards the bound position here and then dismisses the
 * dialog, and focus changes restyle the cell for remote-control navigation.
 */
package com.prilavel.gui.logic;

import com.prilavel.videochat.R;

import managers.ConferenceManagerHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.fragments.TvConferenceMemberActionFragment;
import com.prilavel.tv.gui.activities.TvUserProfileActivity;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallVideoMode;
import com.vc.data.enums.ConferenceType;
import com.vc.intent.CustomIntent;
import com.vc.events.EventVideoModeChange;
import com.vc.interfaces.IConferenceManager;
import com.vc.jnilib.command.JniCommandManager;
import com.vc.model.Participant;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

import org.greenrobot.eventbus.EventBus;

import resources.DrawableResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TvConferenceMenuAdapter extends RecyclerView.Adapter<TvConferenceMenuAdapter.ActionViewHolder> implements TvConferenceMemberActionFragment.onItemClickListener {
    /**
     * This is the participant every command and the profile screen act on.
     */
    private String peerId;
    private Activity mActivity;
    private DialogFragment dialogFragment;
    /**
     * Holds only the visible titles, in array order. callTitles keeps the full array so that
     * visible positions can be mapped back to menu indices.
     */
    private List<String> conferenceMenuTitles = new ArrayList<>();
    private ArrayList<String> callTitles;
    /**
     * This flag chooses the icon and label of entry 0, and the direction of the video-mode change
     * it posts.
     */
    private boolean isVideoZoomed;

    /**
     * Only the podium entries' autoselector check reads this holder; the other conference lookups
     * go through VCEngine's managers.
     */
    private IConferenceManager getConferenceManager() { return ConferenceManagerHolder.get(); }

    // Menu ids are indices into the conference menu string array
    private int getDrawableByMenuId(int itemId) {
        // Indices outside 0 to 14 keep -1, and onBindViewHolder then sets no icon.
        int result = -1;
        if (itemId == 0) {
            result = this.isVideoZoomed ? R.drawable.ic_video_solo : R.drawable.ic_video;
        } else if (itemId == 1) {
            result = R.drawable.ic_add_to_podium;
        } else if (itemId == 2) {
            result = R.drawable.ic_invite_to_podium;
        } else if (itemId == 3) {
            result = R.drawable.ic_mic_enabled;
        } else if (itemId == 4) {
            result = R.drawable.ic_mic_disabled;
        } else if (itemId == 5) {
            result = R.drawable.ic_camera_enable;
        } else if (itemId == 6) {
            result = R.drawable.ic_camera_disable;
        } else if (itemId == 7) {
            result = R.drawable.ic_star_round;
        } else if (itemId == 8) {
            result = R.drawable.ic_star_filled_round;
        } else if (itemId == 9) {
            result = R.drawable.ic_mic_solo_disabled;
        } else if (itemId == 10) {
            result = R.drawable.ic_mic_solo_enabled;
        } else if (itemId == 11) {
            result = R.drawable.ic_video_solo_disable;
        } else if (itemId == 12) {
            result = R.drawable.ic_video_solo_enable;
        } else if (itemId == 13) {
            result = R.drawable.ic_profile;
        } else if (itemId == 14) {
            result = R.drawable.ic_end;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return conferenceMenuTitles.size();
    }

    /**
     * Each index has its own condition, and the pairs 1/2, 3/4, 5/6, 7/8, 9/10 and 11/12 test
     * opposite states of one flag, so only one entry of each pair appears. For example, when an
     * admin views a muted member, 4 (unmute) is kept and 3 is dropped. Index 0 always passes, and
     * any index above 14 never does.
     */
    boolean isItemVisible(int position, Participant member, boolean isAdminForMenu, boolean isGroupCall) {
        boolean isRoleConference = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType() == ConferenceType.ROLE;
        boolean specificConditionForItem = false;
        if (position == 0) {
            specificConditionForItem = true;
        } else if (position == 1) {
            // The podium entries also need a ROLE conference and a manager with the autoselector
            // off.
            specificConditionForItem = (isAdminForMenu && member.isOnPodium() && isRoleConference
                    && !getConferenceManager().isAutoselector());
        } else if (position == 2) {
            specificConditionForItem = (isAdminForMenu && !member.isOnPodium() && isRoleConference
                    && !getConferenceManager().isAutoselector());
        } else if (position == 3) {
            specificConditionForItem = isAdminForMenu && !member.isMuted();
        } else if (position == 4) {
            specificConditionForItem = isAdminForMenu && member.isMuted();
        } else if (position == 5) {
            specificConditionForItem = isAdminForMenu && !member.isCameraDisabled();
        } else if (position == 6) {
            specificConditionForItem = isAdminForMenu && member.isCameraDisabled();
        } else if (position == 7) {
            specificConditionForItem = isAdminForMenu && !member.isModerator();
        } else if (position == 8) {
            specificConditionForItem = isAdminForMenu && member.isModerator();
        } else if (position == 9) {
            specificConditionForItem = member.isReceiveAudio() && isGroupCall;
        } else if (position == 10) {
            specificConditionForItem = !member.isReceiveAudio() && isGroupCall;
        } else if (position == 11) {
            specificConditionForItem = member.isReceiveVideo() && isGroupCall;
        } else if (position == 12) {
            specificConditionForItem = !member.isReceiveVideo() && isGroupCall;
        } else if (position == 13) {
            specificConditionForItem = (!isGroupCall);
        } else if (position == 14) {
            specificConditionForItem = (isGroupCall && isAdminForMenu);
        }
        return specificConditionForItem;
    }

    void loadConferenceMenu() {
        callTitles = new ArrayList<>(Arrays.asList(App.appInfo().getAppCtx().getResources().getStringArray(R.array.conference_menu)));
        // Clearing first means a repeat call rebuilds the list instead of appending duplicates.
        conferenceMenuTitles.clear();

        Participant participantInfo = LibUtils.getInstance().getParticipantInfo(peerId);
        Participant myInfo = LibUtils.getInstance().getParticipantInfo(MyProfile.getMyId());

        boolean isGroupCall = VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall();
        // Admin rights count only in a group call. In a one-to-one call this is false, so only
        // entries 0 and 13 survive the filter.
        boolean isAdminForMenu = isGroupCall && (myInfo.isOperator() || myInfo.isOwner() || myInfo.isModerator());
        for (int i = 0; i < callTitles.size(); ++i) {
            if (isItemVisible(i, participantInfo, isAdminForMenu, isGroupCall)) {
                conferenceMenuTitles.add(callTitles.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public TvConferenceMenuAdapter(String peerId, Activity activity, DialogFragment fragmentDialog, boolean isVideoZoomed) {
        this.mActivity = activity;
        this.dialogFragment = fragmentDialog;
        this.peerId = peerId;
        this.isVideoZoomed = isVideoZoomed;
        // loadConferenceMenu reads peerId and isVideoZoomed, so those fields must be assigned
        // before this call.
        loadConferenceMenu();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Mapping back by indexOf assumes the titles in the array are distinct; a repeated title
        // would resolve to its first index.
        int item = this.callTitles.indexOf(conferenceMenuTitles.get(position));
        if (item == 0) {
            // When zoomed, the event goes from VIDEO_ZOOM to WINDOW_SELECTION; otherwise it goes
            // the other way. Both carry peerId.
            EventBus.getDefault().post(new EventVideoModeChange(isVideoZoomed ? CallVideoMode.VIDEO_ZOOM : CallVideoMode.WINDOW_SELECTION,
                    isVideoZoomed ? CallVideoMode.WINDOW_SELECTION : CallVideoMode.VIDEO_ZOOM, peerId));
            dialogFragment.dismiss();
        } else if (item == 1) {
            // Each branch from here to 14 sends one JNI command for peerId and leaves the
            // dismissal to the holder's click handler.
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.REMOVE_FROM_PODIUM);
        } else if (item == 2) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.INVITE_TO_PODIUM);
        } else if (item == 3) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.MUTE_MICROPHONE);
        } else if (item == 4) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.UNMUTE_MICROPHONE);
        } else if (item == 5) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DISABLE_CAMERA);
        } else if (item == 6) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.ENABLE_CAMERA);
        } else if (item == 7) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.APPOINT_AS_MODERATOR);
        } else if (item == 8) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.REMOVE_FROM_MODERATORS);
        } else if (item == 9) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_AUDIO);
        } else if (item == 10) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.RECEIVE_PARTICIPANT_AUDIO);
        } else if (item == 11) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_VIDEO);
        } else if (item == 12) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.RECEIVE_PARTICIPANT_VIDEO);
        } else if (item == 13) {
            Intent intent = new Intent(this.mActivity, TvUserProfileActivity.class);
            // REORDER_TO_FRONT brings an existing profile activity forward instead of stacking a
            // new one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(CustomIntent.EXTRA_PEER_ID, this.peerId);
            this.mActivity.startActivity(intent);
        } else if (item == 14) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DISCONNECT_PARTICIPANT);
        }
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        // This uses the same indexOf mapping as onItemClick, so the icon and the action always
        // come from the same menu index.
        int pos = callTitles.indexOf(conferenceMenuTitles.get(position));
        int drawableId = getDrawableByMenuId(pos);
        if (drawableId != -1)
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), drawableId));
        // Entry 0 always passes the filter and is first in the array, so visible position 0 is
        // always the video entry. Its label follows the current zoom state instead of the array
        // text.
        if (position == 0)
            holder.actionText.setText(isVideoZoomed ? R.string.device_camera_wall : R.string.action_fullscreen_camera);
        else holder.actionText.setText(conferenceMenuTitles.get(position));
        // The click listener is attached again on every bind, so it always points at this adapter.
        holder.setOnClickListeber(this);
    }

    @NonNull
    @Override
    public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tv_action_grid_layout, parent, false);
        return new ActionViewHolder(view);
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {

        public TextView actionText;
        private View parent;
        public ImageView imageView;
        private TvConferenceMemberActionFragment.onItemClickListener clickListener;

        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = VCEngine.appInfo().getAppCtx();
            actionText = itemView.findViewById(R.id.text_action);
            parent = itemView.findViewById(R.id.parent_view_action);
            imageView = itemView.findViewById(R.id.img_action);

            // On focus the icon and text are tinted white and the background switches to the hover
            // drawable. When focus leaves, white_60 and the selectable background are restored.
            // The icon tint is skipped when no drawable was set.
            parent.setOnFocusChangeListener((v, hasFocus) -> {
                Drawable d = imageView.getDrawable();
                if (d != null) {
                    if (hasFocus) {
                        DrawableCompat.setTint(d, ContextCompat.getColor(context, R.color.white));
                    } else {
                        DrawableCompat.setTint(d, ContextCompat.getColor(context, R.color.white_60));
                    }
                }
                actionText.setTextColor(hasFocus ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.white_60));
                parent.setBackground(hasFocus ? DrawableResources.getDrawable(context, R.drawable.hover_white_background) : DrawableResources.getDrawable(context, R.drawable.white_selectable_background));
            });
        }

        /**
         * Each call replaces the parent view's click listener, so only the latest one stays
         * active.
         */
        public void setOnClickListeber(TvConferenceMemberActionFragment.onItemClickListener clickListener) {
            this.clickListener = clickListener;
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On each click, focus moves to the dialog's view first, then the item action
                    // runs, then the dialog is dismissed.
                    dialogFragment.getView().requestFocus();
                    // The position is read when the click happens, not when the item was bound, so
                    // it matches the item currently shown.
                    clickListener.onItemClick(v, getBindingAdapterPosition());
                    dialogFragment.dismiss();
                }
            });
        }
    }
}
