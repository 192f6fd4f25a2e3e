/*
 * Presents chat previews as focusable cards for TV navigation, each showing a peer's avatar,
 * display name, last date and last message. The ViewHolder's click and key handlers both forward
 * the card view and its current position to the ItemClickKeyListener. Focus drives the visuals: a
 * focused card is scaled up, raised and recolored, and the highlight colour for search matches in
 * the name changes. updateChatItem marks an item so that its next bind pulls focus onto that card.
 * The search term from setSearchText applies on later binds and focus changes.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.tv.utils.TvAdaptersUtils;
import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.KeyEventRemapHelper;

import java.util.List;

public class TvChatsItemsAdapter extends RecyclerView.Adapter<TvChatsItemsAdapter.ViewHolder> implements ThemeChangeListener {
    /**
     * Focused cards grow to 1.15 times their size and rise to elevation 10 over a 100 ms
     * animation. Unfocused cards return to scale 1 and elevation 0.
     */
    private static final int CHAT_VIEW_MAX_ELEVATION = 10;
    private static final int CHAT_VIEW_MIN_ELEVATION = 0;
    private static final float CHAT_VIEW_MIN_SCALE = 1;
    private static final float CHAT_VIEW_MAX_SCALE = 1.15f;
    private static final int CHAT_VIEW_SCALE_DURATION = 100;
    private List<ABPeerItem> chatsItemsList;
    private final Context context;
    private final RecyclerView recyclerView;
    /**
     * An empty value means no search highlight on bind. The field must not be null, since isEmpty
     * is called on it.
     */
    private String searchText = "";
    private ItemClickKeyListener clickKeyListener;

    public interface ItemClickKeyListener {
        void onChatItemClickKey(View v, int position);
    }

    public TvChatsItemsAdapter(Context context, RecyclerView recyclerView, List<ABPeerItem> chatsItemsList) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.chatsItemsList = chatsItemsList;
    }

    /**
     * The holder is an inner class so that its handlers can read the adapter's current
     * clickKeyListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnKeyListener, View.OnClickListener {
        public final CardView chatContainer;
        private final FrameLayout chatHeader;
        private final ImageView chatAvatar;
        private final TextView chatName;
        private final TextView chatLastDate;
        private final TextView chatLastMessage;

        ViewHolder(View itemView) {
            super(itemView);
            chatContainer = itemView.findViewById(R.id.container);
            chatHeader = itemView.findViewById(R.id.chat_header);
            chatAvatar = itemView.findViewById(R.id.chat_avatar);
            chatName = itemView.findViewById(R.id.chat_name);
            chatLastDate = itemView.findViewById(R.id.chat_last_date);
            chatLastMessage = itemView.findViewById(R.id.chat_last_message);

            // Both listeners sit on the card container, the view that takes focus, so remote keys
            // and touch clicks reach the same callback.
            chatContainer.setOnKeyListener(this);
            chatContainer.setOnClickListener(this);
        }

        public ViewHolder getViewHolder() {
            return this;
        }

        @Override
        public void onClick(View v) {
            if (clickKeyListener != null) {
                // getBindingAdapterPosition gives the position at click time, which can differ
                // from the bind-time position after inserts or removals.
                clickKeyListener.onChatItemClickKey(v, getBindingAdapterPosition());
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            event = KeyEventRemapHelper.remap(event);
            // The key code is checked on the remapped event rather than the raw one.
            if (clickKeyListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    clickKeyListener.onChatItemClickKey(v, getBindingAdapterPosition());
                    // Returning true consumes the down event. Other keys, and other actions on
                    // Enter or Center, return false, so the view's default handling still runs.
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return chatsItemsList != null ? chatsItemsList.size() : 0;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateChatsList(List<ABPeerItem> chatItemsList) {
        // A null list is ignored and the current items stay shown.
        if (chatItemsList != null) {
            this.chatsItemsList = chatItemsList;
            notifyDataSetChanged();
        }
    }

    public void updateChatItem(final int position) {
        // The flag is one-shot. The rebind from notifyItemChanged reaches changeGuiIfFocused,
        // which requests focus on this card and then clears the flag.
        getItem(position).setChatFocused(true);
        notifyItemChanged(position);
    }

    public void removeItem(final int position) {
        // The element at position is looked up and removed as an object. The removal is then
        // reported at the same index, so only that row animates out.
        chatsItemsList.remove(getItem(position));
        notifyItemRemoved(position);
    }

    public ABPeerItem getItem(int pos) {
        return chatsItemsList.get(pos);
    }

    public void setClickKeyListener(ItemClickKeyListener clickKeyListener) {
        this.clickKeyListener = clickKeyListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ABPeerItem peer = chatsItemsList.get(position);
        if (peer != null) {
            // The avatar is hidden first so that a recycled holder does not keep a previous peer's
            // image when this peer has none.
            holder.chatAvatar.setVisibility(View.GONE);
            if (peer.getAvatar() != null) {
                holder.chatAvatar.setVisibility(View.VISIBLE);
                holder.chatAvatar.setImageBitmap(peer.getAvatar());
            }

            SpannableString spannableChatName = SpannableString.valueOf(peer.getItemDisplayName());
            holder.chatName.setText(spannableChatName);
            if (!searchText.isEmpty()) {
                TvAdaptersUtils.setBackgroundTextForView(holder.chatName, searchText, spannableChatName, R.color.tv_background_text);
            }
            holder.chatLastDate.setText(peer.getLastDateStr());
            holder.chatLastMessage.setText(peer.getSubtitle().getSecond());

            changeGuiIfFocused(holder, peer, spannableChatName);
        }
    }

    private void changeGuiIfFocused(final ViewHolder holder, final ABPeerItem item, final SpannableString spannableChatName) {
        // The focus listener is reattached on every bind so that it captures this item and its
        // name span, not those of the peer the recycled holder showed before.
        holder.chatContainer.setFocusable(true);
        holder.chatContainer.setFocusableInTouchMode(true);
        holder.itemView.setElevation(CHAT_VIEW_MIN_ELEVATION);
        holder.chatContainer.setOnFocusChangeListener((view, hasFocus) ->
                chatFocusChangeActions(holder, item, hasFocus, spannableChatName));

        if (item.isChatFocused()) {
            // A flagged card takes focus and jumps straight to the enlarged, raised state without
            // animating. Clearing the flag makes later binds show the normal state.
            holder.chatContainer.requestFocus();
            holder.chatContainer.setScaleX(CHAT_VIEW_MAX_SCALE);
            holder.chatContainer.setScaleY(CHAT_VIEW_MAX_SCALE);
            holder.itemView.setElevation(CHAT_VIEW_MAX_ELEVATION);
            item.setChatFocused(false);
        } else {
            holder.chatContainer.setScaleX(CHAT_VIEW_MIN_SCALE);
            holder.chatContainer.setScaleY(CHAT_VIEW_MIN_SCALE);
            holder.itemView.setElevation(CHAT_VIEW_MIN_ELEVATION);
        }
    }

    private void chatFocusChangeActions(final ViewHolder holder, final ABPeerItem item, final boolean isFragmentHasFocus, final SpannableString spannableChatName) {
        float scaleValue = isFragmentHasFocus ? CHAT_VIEW_MAX_SCALE : CHAT_VIEW_MIN_SCALE;
        // Only the scale is animated; elevation and colours change at once.
        holder.chatContainer.animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(CHAT_VIEW_SCALE_DURATION);

        int elevationValue = isFragmentHasFocus ? CHAT_VIEW_MAX_ELEVATION : CHAT_VIEW_MIN_ELEVATION;
        holder.itemView.setElevation(elevationValue);
        int clr = isFragmentHasFocus ? R.color.tv_dialer_list_color : R.color.tv_main_dark_gray_color;
        holder.chatHeader.setBackgroundColor(ContextCompat.getColor(context, clr));
        clr = isFragmentHasFocus ? R.color.chat_item_founded_txt_bg : R.color.tv_background_text;
        // The highlight is reapplied on every focus change, even with an empty search term, using
        // a colour that depends on focus.
        TvAdaptersUtils.setBackgroundTextForView(holder.chatName, searchText, spannableChatName, clr);

        // The check compares by reference with the list's first element, so only the top card
        // triggers a scroll back to the start, and only while no search is active.
        if (isFragmentHasFocus && item == chatsItemsList.get(0) && searchText.isEmpty()) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the card through a themed context
        Context contextThemeWrapper = new ContextThemeWrapper(parent.getContext(), 2132148943);
        LayoutInflater inflater = LayoutInflater.from(contextThemeWrapper);
        View chatView = inflater.inflate(R.layout.tv_chat_preview_card, parent, false);
        return new ViewHolder(chatView);
    }

    public void setSearchText(String searchText) {
        // Stored only, with no notify, so visible rows keep their old highlight until they are
        // rebound or change focus.
        this.searchText = searchText;
    }
}
