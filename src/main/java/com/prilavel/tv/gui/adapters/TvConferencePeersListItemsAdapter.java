/*
 * Binds conference participants to TV list rows. Each row shows an avatar, a name and an ID with
 * the server address stripped, plus a group header when the row starts a new order group.
 * Privileged roles get an owner or moderator badge, and the first row shows an invite button when
 * the local user is leader or the call is P2P. Focus changes swap the row background and badge
 * tint. Each holder's key listener turns enter, D-pad center and call presses into callbacks on
 * the listener set through setClickKeyListener.
 */
package com.prilavel.tv.gui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.App;
import com.prilavel.tv.gui.widget.TvStatusView;
import com.prilavel.tv.utils.TvAdaptersUtils;
import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.FSM;
import com.vc.model.VCEngine;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.List;

public class TvConferencePeersListItemsAdapter extends RecyclerView.Adapter<TvConferencePeersListItemsAdapter.ViewHolder> implements ThemeChangeListener {
    private final Context context;
    /**
     * Read once, at construction, so IDs shown by this adapter do not follow later changes to the
     * stored server address.
     */
    private final String serverAddress;

    /**
     * May be null, in which case getItemCount reports zero and no rows are bound.
     */
    private List<ParticipantItem> peersList;
    private ItemClickKeyListener clickKeyListener;

    public TvConferencePeersListItemsAdapter(Context context, List<ParticipantItem> peersList) {
        this.context = context;
        this.peersList = peersList;

        this.serverAddress = new PreferencesManager(App.getAppContext()).getServerIp();
    }

    public interface ItemClickKeyListener {
        void onPeerItemClickKey(View v, int position, int keyCode);
        void onAddPeerItemClickKey(View v, int keyCode);
    }

    /**
     * The ViewHolder reads the listener through this accessor on every key press, so a listener
     * set after binding still takes effect.
     */
    static ItemClickKeyListener getClickKeyListener(TvConferencePeersListItemsAdapter tvConferencePeersListItemsAdapter) {
        return tvConferencePeersListItemsAdapter.clickKeyListener;
    }

    /**
     * Assumes rows with equal order are contiguous. A header shows at position 0 and wherever the
     * order differs from the previous row's; for example, orders [1,1,2] give headers at positions
     * 0 and 2.
     */
    private boolean isHeaderShow(int position) {
        if (position == 0) return true;

        return this.getItem(position).getOrder() != this.getItem(position - 1).getOrder();
    }

    public ParticipantItem getItem(int position) {
        return peersList.get(position);
    }

    private void setHeaderForConferencePeers(TextView header, ParticipantItem item, int position) {
        header.setVisibility(View.GONE);

        if (isHeaderShow(position)) {
            header.setVisibility(View.VISIBLE);
            // The group name is used as a format pattern, with the group's participant count as
            // its argument.
            header.setText(String.format(item.getGroupName(),
                    ParticipantsStorage.INSTANCE.getParticipantsCountByOrder(item.getOrder())));
        } else
            header.setVisibility(View.GONE);
    }

    /**
     * When the button is shown, its top margin is set and a layout pass is requested so the margin
     * takes effect.
     */
    private void setInviteButtonVisibility(ConstraintLayout addButtonContainer, boolean isLeader) {
        TvAdaptersUtils.setAddUserButtonVisibility(addButtonContainer, isLeader);
        if (isLeader) {
            ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) addButtonContainer.getLayoutParams());
            params.topMargin = MeasurementsHelper.dpToPx(0);
            addButtonContainer.requestLayout();
        }
    }

    /**
     * The badge is hidden first so a recycled row never keeps a previous participant's badge; rows
     * without info or without a privileged flag stay unbadged.
     */
    private void configureStatusView(TvStatusView statusView, ParticipantItem item) {
        statusView.setVisibility(View.GONE);
        InstanceInfo info = item.getInfo();
        if (info == null) return;

        if (isImportantRoleInTheConference(info)) {
            // Only a privileged participant whose real ID matches the conference owner gets the
            // owner icon; every other leader, operator or owner-flagged participant gets the
            // moderator icon.
            if (info.GetRealId().equals(FSM.GetConferenceOwner()))
                setStatus(statusView, com.prilavel.media.R.drawable.ic_group_chat_owner);
            else
                setStatus(statusView, com.prilavel.media.R.drawable.ic_group_chat_moderator);
        }
    }

    private boolean isImportantRoleInTheConference(InstanceInfo info) {
        return info.IsOwner() || info.IsLeader() || info.IsOperator();
    }

    private void setStatus(TvStatusView statusView, int status) {
        statusView.setVisibility(View.VISIBLE);
        statusView.setConferenceStatus(status);
        // Calling mutate gives this drawable its own state, so the tint does not recolor other
        // badges that share it.
        statusView.getBackground().mutate().setTint(context.getColor(R.color.tv_contact_item_background_color));
    }

    /**
     * Takes the new list reference as it is and refreshes every row, because there is no per-item
     * diff.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updatePeersList(List<ParticipantItem> newUsersList) {
        this.peersList = newUsersList;
        notifyDataSetChanged();
    }

    public void setClickKeyListener(ItemClickKeyListener listener) {
        clickKeyListener = listener;
    }

    @Override
    public int getItemCount() {
        if (peersList != null) {
            return peersList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(TvConferencePeersListItemsAdapter.ViewHolder holder, int position) {
        ParticipantItem item = getItem(position);
        // Compares by reference with the first item, so only a row holding that same object can
        // show the invite button, and only for a leader or a P2P call.
        boolean isVisibleAddButton = item == getItem(0) &&
                (MyProfile.GetInfo().IsLeader() ||
                        VCEngine.getManagers().getAppLogic().getConferenceManager().isP2PCall());
        setInviteButtonVisibility(holder.addButtonContainer, isVisibleAddButton);
        setHeaderForConferencePeers(holder.sortingHeader, item, position);
        TvStatusView statusView = ViewHolder.getStatusView(holder);
        configureStatusView(statusView, item);
        ViewHolder.getAvatarView(holder).setImageBitmap(item.getContactInfo().GetRoundedBitmap());
        ViewHolder.getDisplayName(holder).setText(item.getContactInfo().GetDisplayName());
        // Wraps the ID as a SpannableString for the helper that strips the server address, then
        // turns the result back into plain text.
        String formattedId = String.valueOf(TvAdaptersUtils.removeServerAddressOnPeerId(SpannableString.valueOf(item.getId()), serverAddress));
        ViewHolder.getContactId(holder).setText(formattedId);

        holder.contactMainContainer.setOnFocusChangeListener((view, hasFocus) -> contactFocusChangeActions(holder, hasFocus));
    }

    @Override
    public TvConferencePeersListItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(new ContextThemeWrapper(parent.getContext(), 2132148976));
        View view = layoutInflater.inflate(R.layout.tv_contact_list_item, parent, false);
        return new ViewHolder(view);
    }

    private void contactFocusChangeActions(TvConferencePeersListItemsAdapter.ViewHolder holder, boolean hasFocus) {
        int drawable = hasFocus ? R.drawable.tv_contact_item_selected_background : R.drawable.tv_contact_item_background;
        int color = hasFocus ? R.color.tv_contact_item_selected_background_color : R.color.tv_contact_item_background_color;

        ViewHolder.getContactViewContainer(holder).setBackground(context.getDrawable(drawable));
        ViewHolder.getStatusView(holder).getBackground().mutate().setTint(context.getColor(color));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnKeyListener {
        private final ImageView avatarView;
        private final ConstraintLayout contactViewContainer;
        private final TextView displayName;
        private final TextView contactId;

        private final TvStatusView statusView;

        public final ConstraintLayout addButtonContainer;
        public final ConstraintLayout contactMainContainer;
        public final TextView sortingHeader;

        ViewHolder(View view) {
            super(view);

            addButtonContainer = view.findViewById(R.id.add_button_container);
            contactMainContainer = view.findViewById(R.id.contact_container);
            sortingHeader = view.findViewById(R.id.sorting_letter);
            contactViewContainer = view.findViewById(R.id.contact_view);
            avatarView = view.findViewById(R.id.contact_avatar);
            statusView = view.findViewById(R.id.status_view);
            displayName = view.findViewById(R.id.display_name);
            contactId = view.findViewById(R.id.contact_id);

            // The invite button and the row body share this key handler, and onKey tells them
            // apart by view ID.
            addButtonContainer.setOnKeyListener(this);
            contactMainContainer.setOnKeyListener(this);
        }

        static ImageView getAvatarView(ViewHolder viewHolder) {
            return viewHolder.avatarView;
        }

        static ConstraintLayout getContactViewContainer(ViewHolder viewHolder) {
            return viewHolder.contactViewContainer;
        }

        static TvStatusView getStatusView(ViewHolder viewHolder) {
            return viewHolder.statusView;
        }

        static TextView getDisplayName(ViewHolder viewHolder) {
            return viewHolder.displayName;
        }

        static TextView getContactId(ViewHolder viewHolder) {
            return viewHolder.contactId;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            KeyEvent remappedEvent = KeyEventRemapHelper.remap(event);

            // Only key-down events are handled, and only when a listener is set; key-up and
            // unmatched keys return false and continue normal dispatch.
            if (getClickKeyListener(TvConferencePeersListItemsAdapter.this) != null && remappedEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (remappedEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                        remappedEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
                        remappedEvent.getKeyCode() == KeyEvent.KEYCODE_CALL) {
                    if (v.getId() == R.id.add_button_container) {
                        getClickKeyListener(TvConferencePeersListItemsAdapter.this)
                                .onAddPeerItemClickKey(v, remappedEvent.getKeyCode());
                    } else if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        getClickKeyListener(TvConferencePeersListItemsAdapter.this)
                                .onPeerItemClickKey(v, getBindingAdapterPosition(), remappedEvent.getKeyCode());
                    }

                    return true;
                }
            }
            return false;
        }
    }
}
