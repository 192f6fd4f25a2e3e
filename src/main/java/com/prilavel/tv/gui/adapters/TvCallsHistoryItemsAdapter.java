/*
 * Lists call history entries on a TV screen in a RecyclerView. Each row shows a date or
 * search-count header, the name, an avatar, presence status and call direction. The text set by
 * setSearchText chooses the header mode and how the name is highlighted, and it is read at bind
 * and on focus change, so it should be set before the list is redrawn. addNewCallsHistory and
 * addItem insert new entries and fix the header of the row pushed down, and updateCallHistoryItem
 * refreshes contact status in place. Key and click events from rows reach one ItemClickKeyListener
 * with the row position and a key code.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.tv.gui.widget.TvStatusView;
import com.prilavel.tv.utils.TvAdaptersUtils;
import com.prilavel.videochat.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.convertvalues.DateTimeHelper;

import java.util.List;
import java.util.Objects;

public class TvCallsHistoryItemsAdapter  extends RecyclerView.Adapter<TvCallsHistoryItemsAdapter.ViewHolder> {
    private final RecyclerView recyclerView;
    /**
     * Held by reference: addItem inserts into it directly and updateCallHistoryList swaps it out,
     * so the caller's list and this adapter see each other's changes.
     */
    private List<ABPeerItem> callHistoryList;
    private ItemClickKeyListener clickKeyListener;

    private final Context context;
    private String searchText  = "";

    public TvCallsHistoryItemsAdapter(Context context , RecyclerView recyclerView, List<ABPeerItem> callHistoryList) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.callHistoryList = callHistoryList;
    }

    @NonNull
    @Override
    public TvCallsHistoryItemsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Wrapping the parent context applies the MainListItemColors style to the views inflated
        // from it.
        Context contextWrapper = new ContextThemeWrapper(parent.getContext(), com.prilavel.videochat.R.style.MainListItemColors);
        LayoutInflater inflater = LayoutInflater.from(contextWrapper);
        View listItem = inflater.inflate(R.layout.tv_call_history_list_item, parent, false);
        return new ViewHolder(listItem);
    }


    @Override
    public void onBindViewHolder(@NonNull TvCallsHistoryItemsAdapter.ViewHolder holder, int position) {
        ABPeerItem contact = callHistoryList.get(position);
        // A null entry leaves the row's views as they were from an earlier bind.
        if (contact != null) {

            // Throws NullPointerException when the item has no subtitle, before any view is
            // changed. The same subtitle is read again further down.
            Objects.requireNonNull(contact.getSubtitle()).getSecond().toString();

            if (searchText.isEmpty()) {
                setGuiForCallHistory(holder.sortingHeader, position);
            } else {
                setGuiForSearch(holder.sortingHeader, position);
            }

            SpannableString sp = SpannableString.valueOf(contact.getItemDisplayName());

            holder.displayName.setText(sp);

            // Hidden first because holders are recycled; otherwise a previous row's avatar could
            // stay visible.
            holder.callAvatar.setVisibility(View.GONE);
            if (contact.getAvatar() != null) {
                holder.callAvatar.setVisibility(View.VISIBLE);
                holder.callAvatar.setImageBitmap(contact.getAvatar());
            }

            // With no search, the name is drawn here with the default highlight color. While
            // searching, the highlight is applied only by the focus listener below, which also
            // switches its color with focus.
            if (searchText.isEmpty()) {
                TvAdaptersUtils.setBackgroundTextForView(holder.displayName, searchText,
                        sp, R.color.tv_background_text);
            }

            setStatusViewVisibility(holder.statusView, contact);

            setCallType(holder.callInfoIcon,holder.callInfoText, contact.getCallInfo());

            holder.callInfoText.setText(contact.getSubtitle().getSecond());

            // A new listener is set on every bind so it captures this row's holder and name text.
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                callHistoryFocusChangeActions(holder, hasFocus, sp);
            });
        }
    }

    private void callHistoryFocusChangeActions(@NonNull ViewHolder holder, boolean hasFocus, SpannableString sp) {
        int colorDrawable = hasFocus ? R.drawable.tv_contact_item_selected_background : R.drawable.tv_contact_item_background;
        int backGroundColor = hasFocus ? R.color.tv_contact_item_selected_background_color : R.color.tv_contact_item_background_color;
        holder.contactContainer.setBackground(context.getDrawable(colorDrawable));
        // mutate gives this view's background its own state, so the tint does not spread to other
        // views sharing the same drawable.
        holder.statusView.getBackground().mutate().setTint(context.getColor(backGroundColor));
        if (!searchText.isEmpty()) {
            int colorText = hasFocus ? R.color.tv_background_selected_text : R.color.tv_background_text;
            TvAdaptersUtils.setBackgroundTextForView(holder.displayName, searchText,
                    sp, colorText);
        }
    }

    @Override
    public int getItemCount() {
        if (callHistoryList != null) {
            return callHistoryList.size();
        }
        return 0;
    }

    public void addItem(int index, ABPeerItem item) {
        callHistoryList.add(index, item);
        notifyItemInserted(index);
        // After an insert at index, the row that was first now sits at index + 1. Its header is
        // worked out again against the new row before it. Only rows already laid out are affected.
        final var holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(index + 1);
        if (holder != null) {
            if (searchText.isEmpty()) {
                setGuiForCallHistory(holder.sortingHeader, index + 1);
            } else {
                setGuiForSearch(holder.sortingHeader, index + 1);
            }
        }
        // Always scrolls back to the first row after an insert.
        Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(0);
    }

    /**
     * Looks up the row's subviews once and sends both key presses and clicks on the whole row to
     * the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnKeyListener {

        private final TextView sortingHeader;
        private final ConstraintLayout contactContainer;
        private final ImageView callAvatar;
        private final TvStatusView statusView;
        private final TextView displayName;
        private final ImageView callInfoIcon;
        private final TextView  callInfoText;

        ViewHolder(View itemView) {
            super(itemView);

            sortingHeader = itemView.findViewById(R.id.sorting_letter);
            contactContainer = itemView.findViewById(R.id.call_container);
            callAvatar = itemView.findViewById(R.id.call_avatar);
            statusView = itemView.findViewById(R.id.status_view);
            displayName = itemView.findViewById(R.id.display_name);
            callInfoIcon = itemView.findViewById(R.id.call_info_icon);
            callInfoText = itemView.findViewById(R.id.call_info_text);

            itemView.setOnKeyListener(this);
            itemView.setOnClickListener(this::handleContainerClick);
        }

        private void handleContainerClick(View view) {
            dispatchClickKey(view);
        }

        /**
         * Clicks are reported as KEYCODE_DPAD_CENTER, so the listener handles them like the
         * remote's select key.
         */
        private void dispatchClickKey(View view) {
            if (clickKeyListener != null) {
                clickKeyListener.onCallHistoryItemClickKey(view, getBindingAdapterPosition(), KeyEvent.KEYCODE_DPAD_CENTER);
            }
        }

        public ViewHolder getViewHolder() {
            return this;
        }

        @Override
        public boolean onKey(final View v, int keyCode, final KeyEvent event) {
            // Checks the remapped event, not the raw one. Only key-down events for ENTER,
            // DPAD_CENTER and CALL are reported and consumed. Every other key, and every key-up,
            // returns false so normal focus movement still works.
            KeyEvent remap = KeyEventRemapHelper.remap(event);
            if (clickKeyListener != null) {
                if (remap.getAction() == KeyEvent.ACTION_DOWN) {
                    if(remap.getKeyCode() == KeyEvent.KEYCODE_ENTER || remap.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || remap.getKeyCode() == KeyEvent.KEYCODE_CALL ){
                        clickKeyListener.onCallHistoryItemClickKey(v, getBindingAdapterPosition(), remap.getKeyCode());
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private void setCallType(ImageView callInfoIcon, TextView callInfoText, CallInfoJni callInfo) {
        // Direction 0 is incoming, with multi calls shown as invitations. Direction 1 is outgoing,
        // with a separate text when the call was missed on the recipient side. Direction 2 is
        // missed, and any other value clears both icon and text.
        switch (callInfo.getDirection()){
            case 0: // incoming
                if(callInfo.isMulti()){
                    callInfoText.setText(context.getString(com.prilavel.media.R.string.msg_invitation));
                } else {
                    callInfoText.setText(context.getString(com.prilavel.media.R.string.msg_incoming_call_tv));
                }
                callInfoIcon.setImageResource(R.drawable.tv_ic_incoming_call);
                break;
            case 1: // outgoing
                if(callInfo.isMissedOnRecipientSide()){
                    callInfoText.setText(context.getString(com.prilavel.media.R.string.msg_call_reject_cause_1));
                    callInfoIcon.setImageResource(R.drawable.tv_ic_outgoing_call);
                } else {
                    callInfoText.setText(context.getString(com.prilavel.media.R.string.msg_outgoing_call_tv));
                    callInfoIcon.setImageResource(R.drawable.tv_ic_outgoing_call);
                }
                break;
            case 2: // missed
                callInfoText.setText(context.getString(com.prilavel.media.R.string.msg_missed_call_tv));
                callInfoIcon.setImageResource(R.drawable.tv_ic_missed_call);
                break;
            default:
                callInfoText.setText("");
                callInfoIcon.setImageDrawable(null);
        }
    }

    private void setGuiForCallHistory(TextView textView, int position) {
        // Stays 0 for the first row or a one-item list; position 0 forces the header anyway.
        long lastDateWithoutDay = 0;
        if (position != 0 && callHistoryList.size() != 1) {
            lastDateWithoutDay = DateTimeHelper
                    .getTimestampInPatterLength(callHistoryList.get(position - 1)
                            .getLastDate());
        }
        long currDateWithoutDay = DateTimeHelper
                .getTimestampInPatterLength(callHistoryList.get(position)
                        .getLastDate());
        // A header shows on the first row and on each row whose day differs from the row above.
        // For example, rows dated the same day at positions 3 and 4 give position 4 no header.
        boolean isFirstOrDifferentOfPrevious = DateTimeHelper.itDifferentDays(
                lastDateWithoutDay, currDateWithoutDay) || (position == 0);
        textView.setText(isFirstOrDifferentOfPrevious ? DateTimeHelper.makeDayDividerTxt(currDateWithoutDay) : "");
        textView.setVisibility(isFirstOrDifferentOfPrevious ? View.VISIBLE : View.GONE);
    }

    private void setGuiForSearch(TextView textView, int position) {
        // Only the first row shows this header, which states how many rows the whole list holds;
        // for example, 12 rows give the found text with 12.
        textView.setText(context.getString(com.prilavel.media.R.string.found, String.valueOf(getItemCount())));
        textView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    private void setStatusViewVisibility(TvStatusView statusView, ABPeerItem contact) {
        // Conference items show no status view; other items get the peer item and the default
        // background tint.
        statusView.setVisibility(View.GONE);
        if (!contact.isConference()) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setPeerItem(contact);
            statusView.getBackground().mutate().setTint(context.getColor(R.color.tv_contact_item_background_color));
        }
    }

    public void setClickKeyListener(ItemClickKeyListener listener) {
        clickKeyListener = listener;
    }

    public ABPeerItem getItem(int position) {
        return callHistoryList.get(position);
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void addNewCallsHistory(List<ABPeerItem> updateList) {
        // Takes the new entries from the front of updateList. With 5 rows and 8 entries in
        // updateList, its items 0, 1 and 2 are inserted at 0, 1 and 2 in that order. A list that
        // is not longer adds nothing.
        int difference = updateList.size() - callHistoryList.size();
        for (int i = 0; i < difference; i++) {
            addItem(i, updateList.get(i));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateCallHistoryList(List<ABPeerItem> callHistory) {
        callHistoryList = callHistory;
        // Replaces the list reference and redraws every row, whereas addNewCallsHistory animates
        // single inserts.
        notifyDataSetChanged();
    }

    public void updateCallHistoryItem(List<ContactInfo> contactInfoList) {
        // Each row is checked against every contact, so the cost grows with rows times contacts.
        // Only address-book entries whose id matches and that are not multi conferences get the
        // new contact info and status. Each match notifies just that row.
        for (int i = 0; i < getItemCount(); i++) {
            ABPeerItem abPeerItem = getItem(i);
            for (int j = 0; j < contactInfoList.size(); j++) {
                ContactInfo contactInfo = contactInfoList.get(j);
                if (abPeerItem != null && abPeerItem.isInAb() && abPeerItem.getItemId().equals(contactInfo.GetId())) {
                    if(abPeerItem.getItemType() != AddressBookItem.ItemType.CONFERENCE_MULTI){
                        abPeerItem.setContactInfo(contactInfo);
                        abPeerItem.setItemStatusInfo(contactInfo.GetFullStatus().GetCombinedStatus());
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    public interface ItemClickKeyListener {
        void onCallHistoryItemClickKey(View view, int position, int keyCode);
    }
}
