/*
 * Draws the user's own profile row: a name, a text status line and an avatar whose image reflects
 * the connection state. getView inflates or reuses the row and takes the id and name from
 * MyProfile, falling back to the peer's id. It then asks the holder for the current status. The
 * holder checks network, server state and login state in that order, sets the status text and
 * color for the first stage that is not ready, and returns a PeerStatus code that selects the
 * avatar image.
 */
package com.vc.gui.logic.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.ContactRowType;
import com.vc.data.enums.PeerStatus;
import com.vc.data.enums.ServerState;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.ContactResources;
import com.vc.interfaces.ContactRow;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.prilavel.videochat.R;

import java.util.HashMap;

public class ContactProfileRow implements ContactRow {
    /**
     * Used only as the id fallback when MyProfile has no id yet.
     */
    private final PeerDescription mPeer;

    public ContactProfileRow(PeerDescription peer) {
        mPeer = peer;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, OnContactElementClickListener elementClickListener, HashMap<String, Integer> callCount, HashMap<String, Integer> chatCount) {
        View retval;
        ProfileContactViewHolder profileViewHolder;
        if (convertView == null) {
            retval = inflater.inflate(R.layout.contact_profile, null);
            profileViewHolder = new ProfileContactViewHolder();
            profileViewHolder.ivAvatar = (ImageView) retval.findViewById(R.id.iv_avatar);
            profileViewHolder.tvName = (TextView) retval.findViewById(R.id.profile_name);
            profileViewHolder.tvTextStatus = (TextView) retval.findViewById(R.id.tv_profile_text_status);

            retval.setTag(profileViewHolder);
            // The avatar carries the holder as its tag, so the avatar click listener can find the
            // clicked contact's id.
            profileViewHolder.ivAvatar.setTag(profileViewHolder);
            // Attached only on inflation, and elementClickListener must be non-null at that point;
            // reused views keep their first listener.
            profileViewHolder.ivAvatar.setOnClickListener(elementClickListener.getAvatarClickListener());
        } else {
            retval = convertView;
            profileViewHolder = (ProfileContactViewHolder) retval.getTag();
        }

        String profileId = MyProfile.getMyId();
        // An empty own id falls back to the peer's id, and an empty display name then falls back
        // to that id.
        if (profileId.length() == 0) {
            profileId = mPeer.getId();
        }
        String displayName = MyProfile.getDisplayName();
        if (displayName.length() == 0) {
            displayName = profileId;
        }
        profileViewHolder.id = profileId;
        profileViewHolder.setName(displayName);

        // updateStatus sets the status text and color, and its return value picks the avatar
        // image.
        int status = profileViewHolder.updateStatus();
        profileViewHolder.setStatusImg(status);

        return retval;
    }

    @Override
    public ContactRowType getViewType() {
        return ContactRowType.PROFILE;
    }

    public static class ProfileContactViewHolder implements ContactHolder {
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvTextStatus;
        private String lastName;
        private String id;

        public void setStatusImg(int status) {
            // set avatar
            ContactResources contactResources = App.getGuiHelper().getContactResources();
            int resId = contactResources.getOwnStatusResId(status);
            ivAvatar.setImageResource(resId);
        }

        /**
         * Without network access this also moves the connection handler to the login-not-completed
         * state, so drawing the row has that side effect. Both the no-network case and the
         * server-not-connected case return UNDEFINED with grey text.
         */
        public int updateStatus() {
            boolean isNetwork = App.getManagers().getAppLogic().getCheckNetworkHelper().isInInet();
            if (!isNetwork) {
                App.getManagers().getAppLogic().getConnectionChangesHandler().toLoginNotCompletedState();
                tvTextStatus.setText(R.string.msg_profile_status_network_disconnected);
                setStatusColorGrey();
                return PeerStatus.UNDEFINED.toInt();
            } else {
                // network is connected
                ServerState serverState = App.getManagers().getAppLogic().getConnectionChangesHandler().getServerState();

                // Only CONNECTED goes on to check the login state; every other server state shows
                // the connecting message.
                switch (serverState) {
                    case CONNECTED:
                        return updateLoginStatus();
                    default:
                        // server not connected
                        tvTextStatus.setText(R.string.msg_profile_status_connecting);
                        setStatusColorGrey();
                        return PeerStatus.UNDEFINED.toInt();
                }
            }
        }

        private int updateLoginStatus() {
            AppLoginState loginState = App.getManagers().getAppLogic().getConnectionChangesHandler().getLoginState();
            // LOGOFF is kept for every login state except LOGGED_IN.
            int newProfileStatus = PeerStatus.LOGOFF.toInt();
            switch (loginState) {
                // Catches every login state other than IN_PROCESS and LOGGED_IN, regardless of its
                // place in the switch.
                default:
                    // not logged in
                    tvTextStatus.setText(R.string.msg_profile_status_waiting_to_login);
                    setStatusColorRed();
                    break;
                case IN_PROCESS:
                    // in process hint
                    tvTextStatus.setText(R.string.msg_profile_status_logging_in_automatically);
                    setStatusColorRed();
                    break;
                case LOGGED_IN:
                    // An active conference is checked before an outgoing call, so a conference in
                    // progress shows "in call" with yellow text and BUSY, even while calling.
                    // Being logged in with neither gives ONLINE and green text.
                    if (App.getManagers().getAppLogic().getConferenceManager().isConference()) {
                        tvTextStatus.setText(R.string.msg_profile_status_in_call);
                        setStatusColorYellow();
                        newProfileStatus = PeerStatus.BUSY.toInt();
                    } else if (App.getManagers().getAppLogic().getConferenceManager().isCalling()) {
                        tvTextStatus.setText(R.string.msg_profile_status_calling);
                        setStatusColorYellow();
                        newProfileStatus = PeerStatus.BUSY.toInt();
                    } else {
                        tvTextStatus.setText(R.string.msg_profile_status_online);
                        setStatusColorGreen();
                        newProfileStatus = PeerStatus.ONLINE.toInt();
                    }
                    break;
            }
            return newProfileStatus;
        }

        private void setStatusColorYellow() {
            tvTextStatus.setTextColor(tvTextStatus.getResources().getColor(R.color.YellowStatusColor));
        }

        private void setStatusColorGreen() {
            tvTextStatus.setTextColor(tvTextStatus.getResources().getColor(R.color.GreenStatusColor));
        }

        private void setStatusColorRed() {
            tvTextStatus.setTextColor(tvTextStatus.getResources().getColor(R.color.RedStatusColor));
        }

        private void setStatusColorGrey() {
            tvTextStatus.setTextColor(tvTextStatus.getResources().getColor(R.color.LightGrey));
        }


        public void setName(String name) {
            // setText is skipped when the name is unchanged; name must be non-null.
            if (!name.equals(lastName)) {
                lastName = name;
                tvName.setText(lastName);
            }
        }

        @Override
        public String getContactId() {
            return id;
        }

        @Override
        public ContactRowType getViewType() {
            return ContactRowType.PROFILE;
        }
    }
}
