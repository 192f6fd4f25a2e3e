/*
 * Builds and drives the action menu shown for one conference participant on the TV interface. The
 * constructor looks up the participant by peer id and filters the full string-array menu down to
 * the entries allowed by the participant's state and the current user's role. The filtered titles
 * feed the RecyclerView rows. A click maps the row back to its index in the full array and either
 * sends a JNI command for that peer, posts an event, or opens the profile screen. Both visibility
 * and icon choice use the same fixed index order as the string array, so the two must change
 * together.
 */
package com.prilavel.gui.logic.adapters;

import resources.ResourceLoader;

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
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.fragments.TvConferenceMemberActionFragment;
import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.TvUserProfileActivity;
import com.vc.app.App;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallVideoMode;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.LeaderType;
import com.vc.intent.AsyncEvent;
import com.vc.intent.CustomIntent;
import com.vc.events.EventFECCRequestAnswer;
import com.vc.events.EventVideoModeChange;
import com.vc.hwlib.video.CameraControl;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.jnilib.command.JniCommandManager;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the RecyclerView adapter and as the click listener its own view holders call back
 * into, so the holder and the action dispatch share this instance's state.
 */
public class TvConferenceMenuAdapter extends RecyclerView.Adapter<TvConferenceMenuAdapter.ActionViewHolder>
        implements TvConferenceMemberActionFragment.onItemClickListener {

    /**
     * Participant id; every command, event and intent in the click handler targets this peer.
     */
    private final String peerId;
    private final Activity mActivity;
    /**
     * Set by the caller; only gates the camera-control entry at index 15.
     */
    private final boolean canControlCamera;
    /**
     * Fixed for this adapter's lifetime; it picks the zoom icon, the zoom row text and the
     * direction of the video mode change event.
     */
    private final boolean isVideoZoomed;
    /**
     * Only the visible subset of callTitles, kept in array order; its size is the row count.
     */
    private final List<String> conferenceMenuTitles = new ArrayList<>();
    private final DialogFragment dialogFragment;
    /**
     * Stays null when the peer is not in ParticipantsStorage, which leaves the menu empty.
     */
    private InstanceInfo info;
    /**
     * Full, unfiltered menu titles; their positions are the action indices used by the visibility,
     * icon and click methods.
     */
    private ArrayList<String> callTitles;


    public TvConferenceMenuAdapter(String peerId, Activity activity, DialogFragment dialogFragment, boolean isVideoZoomed,
                                   boolean canControlCamera
    ) {
        this.mActivity = activity;
        this.dialogFragment = dialogFragment;
        this.peerId = peerId;
        // The participant is read once here, so later state changes do not refresh the menu unless
        // loadConferenceMenu runs again with new info.
        ParticipantItem pi = ParticipantsStorage.INSTANCE.getParticipantById(peerId);
        if (pi != null) {
            this.info = pi.getInfo();
        }
        this.isVideoZoomed = isVideoZoomed;
        this.canControlCamera = canControlCamera;
        // Must run after info, isVideoZoomed and canControlCamera are assigned, because the
        // visibility checks read all three.
        loadConferenceMenu();
    }

    private IConferenceManager getConferenceManager() {
        return com.google.firebase.components.c_2.a();
    }

    /**
     * Maps an index in the full menu array to its icon. Pairs such as 1/2, 3/4 and 5/6 are
     * opposite actions, and isItemVisible shows at most one of each pair at a time.
     */
    private int getDrawableByMenuId(int menuId) {

        if (menuId == 0) {
            if (isVideoZoomed) {
                return R.drawable.ic_zoom_out;
            } else {
                return R.drawable.ic_zoom_in;
            }
        } else if (menuId == 1) {
            return R.drawable.ic_del_podium;
        } else if (menuId == 2) {
            return R.drawable.ic_add_podium;
        } else if (menuId == 3) {
            return R.drawable.ic_mic_off_white;
        } else if (menuId == 4) {
            return R.drawable.ic_mic_white;
        } else if (menuId == 5) {
            return R.drawable.ic_tv_conference_camera_icon_crossed_out;
        } else if (menuId == 6) {
            return R.drawable.ic_tv_conference_camera_icon;
        } else if (menuId == 7) {
            return R.drawable.ic_make_moderator;
        } else if (menuId == 8) {
            return R.drawable.ic_remove_moderator;
        } else if (menuId == 9) {
            return R.drawable.tv_speaker_btn_off_icon;
        } else if (menuId == 10) {
            return R.drawable.tv_speaker_btn_icon;
        } else if (menuId == 11) {
            return R.drawable.ic_video_off;
        } else if (menuId == 12) {
            return R.drawable.ic_video_on;
        } else if (menuId == 13) {
            return R.drawable.ic_user_info_from_chat;
        } else if (menuId == 14) {
            return R.drawable.ic_delete;
        } else if (menuId == 15) {
            return R.drawable.ic_ptz_control;
        }

        // Callers treat -1 as having no icon and leave the image view unchanged.
        return -1;
    }

    /**
     * Items of the array resource "tv_conference_member_item_menu" are hidden or made visible
     * in the list depending on their index.
     *
     * @param menuId         is the index of the item in the menu array
     * @param info           is the participant the actions apply to
     * @param canChangeState is true if the current user leads a group call
     * @param isGroupCall    is true if the current call is a group call
     * @return true if menu item should be visible in the list and false otherwise.
     */
    private boolean isItemVisible(int menuId, InstanceInfo info, boolean canChangeState, boolean isGroupCall) {
        // Podium actions at indices 1 and 2 are offered only in role conferences.
        boolean roleConference = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentConferenceType() == ConferenceType.ROLE;

        // Zoom is always visible, so when the menu is not empty it is always the first row.
        if (menuId == 0) {
            return true;
        }
        if (menuId == 1) {
            // Removing from the podium needs the user to lead, the participant to be on the podium
            // and not a leader, and auto-selection to be off; index 2 is the same test with the
            // podium state reversed.
            return (canChangeState && info.IsOnPodium() && roleConference && !getConferenceManager().isAutoselector() && !info.IsLeader());
        } else if (menuId == 2) {
            return (canChangeState && !info.IsOnPodium() && roleConference && !getConferenceManager().isAutoselector() && !info.IsLeader());
        } else if (menuId == 3) {
            return (canChangeState && info.GetDeviceStatus().CanSndAudio);
        } else if (menuId == 4) {
            return (canChangeState) && !info.GetDeviceStatus().CanSndAudio;
        } else if (menuId == 5) {
            return (canChangeState) && info.GetDeviceStatus().CanSndVideo;
        } else if (menuId == 6) {
            return (canChangeState) && !info.GetDeviceStatus().CanSndVideo;
        } else if (menuId == 7) {
            return canChangeState && !info.IsLeader();
        } else if (menuId == 8) {
            // Removing a moderator is offered only for a plain moderator, never for the owner or
            // an operator.
            return (canChangeState) && (info.GetLeaderType() == LeaderType.LT_MODERATOR) && !info.IsOwner() && !info.IsOperator();
        } else if (menuId == 9) {
            return (!info.GetDeviceStatus().AudioFilteredManually);
        } else if (menuId == 10) {
            return (info.GetDeviceStatus().AudioFilteredManually);
        } else if (menuId == 11) {
            return (!info.GetDeviceStatus().VideoFilteredManually);
        } else if (menuId == 12) {
            return (info.GetDeviceStatus().VideoFilteredManually);
        } else if (menuId == 13) {
            return !isGroupCall;
        } else if (menuId == 14) {
            return (isGroupCall) && canChangeState && !info.IsOwner(); // disconnect from conference
        } else if (menuId == 15) {
            // Camera control needs canControlCamera, and in a group call the current user must
            // also be leader or owner; a one-to-one call needs only the flag.
            return (!isGroupCall || MyProfile.GetInfo().IsLeader() || MyProfile.GetInfo().IsOwner()) && canControlCamera;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return conferenceMenuTitles.size();
    }

    /**
     * Rebuilds the visible list from scratch. Clearing first means a repeated call will not
     * duplicate rows.
     */
    void loadConferenceMenu() {
        Context appCtx = App.appInfo().getAppCtx();
        // The array order defines the action indices 0 to 15 used throughout the class.
        callTitles = new ArrayList<>(Arrays.asList(appCtx.getResources().getStringArray(R.array.tv_conference_member_item_menu)));
        conferenceMenuTitles.clear();
        if (info == null) {
            return;
        }
        boolean isGroupCall = VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall();
        // Leadership only counts in group calls, so every state-changing action is hidden in
        // one-to-one calls.
        boolean canChangeState = isGroupCall && MyProfile.GetInfo().IsLeader();
        // Example: a leader in a group call, with a participant whose CanSndAudio is true, gets
        // index 3 (mute) and not index 4 (unmute).
        for (int i = 0; i < callTitles.size(); i++) {
            boolean isVisible = isItemVisible(i, info, canChangeState, isGroupCall);
            if (isVisible) {
                conferenceMenuTitles.add(callTitles.get(i));
                notifyItemInserted(i);
            }
        }

    }

    @Override
    public void onItemClick(View view, int pos) {

        // Recovers the full-array index from the row's title. Titles must be distinct in the
        // array, because indexOf returns the first match. Example: with visible indices 0, 3 and
        // 5, row 1 resolves to 3, which sends MUTE_MICROPHONE.
        int actionIndex = callTitles.indexOf(conferenceMenuTitles.get(pos));
        if (actionIndex == 0) {
            // The event carries the current mode and the mode to switch to: zoomed goes to window
            // selection, otherwise window selection goes to zoomed.
            eventbus.EventBus.getDefault().post(new EventVideoModeChange(isVideoZoomed ? CallVideoMode.VIDEO_ZOOM : CallVideoMode.WINDOW_SELECTION,
                    isVideoZoomed ? CallVideoMode.WINDOW_SELECTION : CallVideoMode.VIDEO_ZOOM,
                    peerId));
            dialogFragment.dismiss();
        } else if (actionIndex == 1) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.REMOVE_FROM_PODIUM);
        } else if (actionIndex == 2) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.INVITE_TO_PODIUM);
        } else if (actionIndex == 3) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.MUTE_MICROPHONE);
        } else if (actionIndex == 4) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.UNMUTE_MICROPHONE);
        } else if (actionIndex == 5) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DISABLE_CAMERA);
        } else if (actionIndex == 6) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.ENABLE_CAMERA);
        } else if (actionIndex == 7) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.APPOINT_AS_MODERATOR);
        } else if (actionIndex == 8) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.REMOVE_FROM_MODERATORS);
        } else if (actionIndex == 9) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_AUDIO);
        } else if (actionIndex == 10) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.RECEIVE_PARTICIPANT_AUDIO);
        } else if (actionIndex == 11) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_VIDEO);
        } else if (actionIndex == 12) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.RECEIVE_PARTICIPANT_VIDEO);
        } else if (actionIndex == 13) {
            Intent intent = new Intent(mActivity, TvUserProfileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
            mActivity.startActivity(intent);

        } else if (actionIndex == 14) {
            JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DISCONNECT_PARTICIPANT);
        } else if (actionIndex == 15) {
            // Camera control relies on the stored device status, so nothing happens when the
            // participant was not found.
            if (info != null) {
                CameraControl cc = info.GetDeviceStatus().LastFECCRequestResult;
                // A last result of REQUEST_ACCESS sends a new FECC command. Any other result is
                // posted again as a sticky answer event so listeners can react to it.
                if (cc == CameraControl.REQUEST_ACCESS) {
                    VideoDeviceManager.FECCCommand(peerId, CameraControl.REQUEST_ACCESS);
                } else {
                    AsyncEvent.PostSticky(new EventFECCRequestAnswer(peerId, info.GetDeviceStatus().LastFECCRequestResult), false);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TvConferenceMenuAdapter.ActionViewHolder holder, int position) {
        // Uses the same title lookup as onItemClick, so the icon and the action always match for a
        // row.
        int actionIndex = callTitles.indexOf(conferenceMenuTitles.get(position));
        int drawable = getDrawableByMenuId(actionIndex);
        // Leaves the holder's previous image in place when the index has no icon.
        if (drawable != -1) {
            holder.imageView.setImageDrawable(VCEngine.appInfo().getAppCtx().getDrawable(drawable));
        }
        // Row 0 is always the zoom entry (see isItemVisible), so its text comes from the zoom
        // state and not from the array title.
        if (position == 0) {
            holder.actionText.setText(isVideoZoomed ? R.string.menu_minimize_video : R.string.menu_zoom_video);
        } else {
            holder.actionText.setText(conferenceMenuTitles.get(position));
        }
        holder.setOnClickListeber(this);
    }

    @NonNull
    @Override
    public TvConferenceMenuAdapter.ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tv_conference_action_layout, parent, false);

        return new ActionViewHolder(view);
    }

    /**
     * Inner class, so its click handler can reach the adapter's dialogFragment.
     */
    public class ActionViewHolder extends RecyclerView.ViewHolder {

        public TextView actionText;
        public ImageView imageView;
        private final View parent;

        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            Context ctx = VCEngine.appInfo().getAppCtx();
            actionText = itemView.findViewById(R.id.tv_action);
            parent = itemView.findViewById(R.id.container);
            imageView = itemView.findViewById(R.id.image_view);
            // Swaps colours and background when the row gains or loses focus: focused uses the
            // footer button colour with the white background, unfocused uses the active colour
            // with the normal background.
            parent.setOnFocusChangeListener((view, b) -> {

                Drawable img = imageView.getDrawable();
                if (img != null) {
                    // Tints the drawable in place, so the tint stays with that drawable object.
                    imageView.getDrawable().setTint(b ? ctx.getColor(R.color.tv_conference_footer_btn_color) : ctx.getColor(R.color.tv_conference_footer_active_btn_color));
                }
                actionText.setTextColor(b ? ctx.getColor(R.color.tv_conference_footer_btn_color) : ctx.getColor(R.color.tv_conference_footer_active_btn_color));
                parent.setBackground(b ?
                        ResourceLoader.getDrawable(R.drawable.tv_conf_member_action_menu_item_white_bg, ctx) :
                        ResourceLoader.getDrawable(R.drawable.tv_conf_member_action_menu_item_bg, ctx));
            });

        }

        /**
         * The listener is reattached on every bind, and it reads the holder's current adapter
         * position when clicked.
         */
        public void setOnClickListeber(TvConferenceMemberActionFragment.onItemClickListener li) {
            parent.setOnClickListener(view -> {
                // Moves focus to the dialog's root view before the action runs and the dialog is
                // dismissed.
                dialogFragment.getView().requestFocus();
                li.onItemClick(view, getBindingAdapterPosition());
                // Each click closes the menu after its action, whichever row was chosen.
                dialogFragment.dismiss();
            });
        }
    }
}
