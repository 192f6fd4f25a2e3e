/*
 * Binds a list of ABPeerItem chats to horizontal preview cards in a RecyclerView and drives how
 * those cards look under a TV remote. onCreateViewHolder inflates each card under a themed
 * context, and onBindViewHolder fills the avatar, name, date and last message. changeGuiIfFocused
 * then resets scale and elevation and installs a focus listener that enlarges the focused card.
 * Enter, D-pad center and clicks on a card are all forwarded to a single ItemClickKeyListener
 * together with the holder's adapter position. searchText is shared by binding and focus handling
 * to highlight matches in chat names; setSearchText does not rebind, so new text only shows on the
 * next bind or focus change.
 */
package com.prilavel.tv.gui.fragments.chat.chat_lists;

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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.tv.utils.TvAdaptersUtils;
import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.KeyEventRemapHelper;

import java.util.List;

public class TvChatsItemsAdapter extends RecyclerView.Adapter<TvChatsItemsAdapter.ViewHolder> implements ThemeChangeListener {
    /**
     * Replaced as a whole by updateChatsList; getItemCount reports 0 while it is null.
     */
    private List<ABPeerItem> chatsItemsList;

    private final Context context;
    /**
     * Held so that focus landing on the first card can scroll the list back to position 0.
     */
    private final RecyclerView recyclerView;
    /**
     * Empty means no highlighting; non-empty text is marked inside chat names on bind and again on
     * every focus change.
     */
    private String searchText = "";
    private ItemClickKeyListener clickKeyListener;

    /**
     * A focused card uses the max elevation and 1.15x scale, and an unfocused one returns to 0 and
     * 1x; the scale change animates over 100 ms.
     */
    private static final int CHAT_VIEW_MAX_ELEVATION = 10;
    private static final int CHAT_VIEW_MIN_ELEVATION = 0;
    private static final int CHAT_VIEW_SCALE_DURATION = 100;
    private static final float CHAT_VIEW_MIN_SCALE = 1f;
    private static final float CHAT_VIEW_MAX_SCALE = 1.15f;

    /**
     * Receives both key presses and clicks; position is the binding adapter position at the moment
     * of the event.
     */
    public interface ItemClickKeyListener {
        void onChatItemClickKey(View view, int position);
    }

    public TvChatsItemsAdapter(Context context, RecyclerView recyclerView, List<ABPeerItem> chatsItemsList) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.chatsItemsList = chatsItemsList;
    }

    /**
     * A null list is ignored, so the previous chats stay on screen; otherwise every item is
     * redrawn because no diff is computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateChatsList(List<ABPeerItem> dataList) {
        if (dataList != null) {
            this.chatsItemsList = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * Flags the item so that its next bind requests focus and shows the enlarged state;
     * changeGuiIfFocused clears the flag after that single use.
     */
    public void updateChatItem(int position) {
        getItem(position).setChatFocused(true);
        notifyItemChanged(position);
    }

    public ABPeerItem getItem(int position) {
        return chatsItemsList.get(position);
    }

    public void setClickKeyListener(ItemClickKeyListener clickKeyListener) {
        this.clickKeyListener = clickKeyListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The wrapper makes the inflated card resolve attributes from the AppPopupMenuTvTheme
        // style layered over the parent's context.
        ContextThemeWrapper ctw = new ContextThemeWrapper(parent.getContext(), R.style.AppPopupMenuTvTheme);
        View viewHolder = LayoutInflater.from(ctw).inflate(R.layout.tv_chat_preview_card, parent, false);
        return new ViewHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ABPeerItem chatItem = chatsItemsList.get(position);
        if(chatItem != null) {

            // Hidden first because holders are recycled, so a card that showed an avatar must not
            // keep it for a chat without one.
            holder.chatAvatar.setVisibility(View.GONE);
            if (chatItem.getAvatar() != null) {
                holder.chatAvatar.setVisibility(View.VISIBLE);
                holder.chatAvatar.setImageBitmap(chatItem.getAvatar());
            }

            // The same spannable is handed on to the focus handler, so later highlight changes
            // work on this chat's name.
            SpannableString spc = SpannableString.valueOf(chatItem.getItemDisplayName());
            holder.chatName.setText(spc);
            // Highlighting on bind is skipped for empty search text, while the focus handler calls
            // the helper regardless.
            if (!searchText.isEmpty()) {
                TvAdaptersUtils.setBackgroundTextForView(holder.chatName, searchText, spc, R.color.tv_background_text);
            }

            holder.chatLastDate.setText(chatItem.getLastDateStr());
            // Only the second component of the subtitle pair is shown as the message preview.
            holder.chatLastMessage.setText(chatItem.getSubtitle().getSecond());

            changeGuiIfFocused(holder, chatItem, spc);
        }
    }

    @Override
    public int getItemCount() {
        if (chatsItemsList != null) {
            return chatsItemsList.size();
        }

        return 0;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnKeyListener, View.OnClickListener {
        private final FrameLayout chatHeader;
        private final ImageView chatAvatar;
        private final TextView chatName;
        private final TextView chatLastDate;
        private final TextView chatLastMessage;
        public final CardView chatContainer;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            chatContainer = itemView.findViewById(R.id.container);
            chatHeader = itemView.findViewById(R.id.chat_header);
            chatAvatar = itemView.findViewById(R.id.chat_avatar);
            chatName = itemView.findViewById(R.id.chat_name);
            chatLastDate = itemView.findViewById(R.id.chat_last_date);
            chatLastMessage = itemView.findViewById(R.id.chat_last_message);

            chatContainer.setOnKeyListener(this);
            chatContainer.setOnClickListener(this);
        }

        public ViewHolder getViewHolder() {
            return this;
        }

        @SuppressLint("RestrictedApi")
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEntry) {
            // The remap runs before the checks, so the key code is read from the remapped event
            // rather than from the keyCode argument.
            keyEntry = KeyEventRemapHelper.remap(keyEntry);
            // Only ACTION_DOWN counts, so one press fires once and not again on release; other
            // keys return false and keep default D-pad navigation.
            boolean needObtainSelectedItemEvent = clickKeyListener != null && keyEntry.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyEntry.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEntry.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER);

            if (needObtainSelectedItemEvent) {
                clickKeyListener.onChatItemClickKey(view, getBindingAdapterPosition());
                return true;
            }

            return false;
        }

        @Override
        public void onClick(View view) {
            if (clickKeyListener != null) {
                clickKeyListener.onChatItemClickKey(view, getBindingAdapterPosition());
            }
        }
    }

    /**
     * Runs on every bind. It resets the recycled holder to the unfocused look, replaces the focus
     * listener so it captures this chat and spannable, and applies the one-shot focused state set
     * by updateChatItem.
     */
    private void changeGuiIfFocused(@NonNull ViewHolder holder, ABPeerItem chatItem, SpannableString spc) {
        holder.chatContainer.setFocusable(true);
        holder.chatContainer.setFocusableInTouchMode(true);
        holder.itemView.setElevation(CHAT_VIEW_MIN_ELEVATION);
        holder.chatContainer.setOnFocusChangeListener((view, isFocused) -> {
            chatFocusChangeActions(holder, chatItem, isFocused, spc);
        });

        if (chatItem.isChatFocused()) {
            // After focus is requested, scale and elevation are set directly, so the enlarged look
            // appears at once rather than through the animation.
            holder.chatContainer.requestFocus();
            holder.chatContainer.setScaleX(CHAT_VIEW_MAX_SCALE);
            holder.chatContainer.setScaleY(CHAT_VIEW_MAX_SCALE);
            holder.itemView.setElevation(CHAT_VIEW_MAX_ELEVATION);
            // Cleared so that later rebinds of this position show it unfocused.
            chatItem.setChatFocused(false);
        } else {
            holder.chatContainer.setScaleX(CHAT_VIEW_MIN_SCALE);
            holder.chatContainer.setScaleY(CHAT_VIEW_MIN_SCALE);
            holder.itemView.setElevation(CHAT_VIEW_MIN_ELEVATION);
        }
    }

    /**
     * Runs on both gain and loss of focus, animating toward the matching scale and switching
     * elevation, header color and highlight color together.
     */
    private void chatFocusChangeActions(ViewHolder holder, ABPeerItem chatItem, boolean isFocused, SpannableString spc) {
        float scale = isFocused ? CHAT_VIEW_MAX_SCALE : CHAT_VIEW_MIN_SCALE;
        holder.chatContainer.animate().scaleX(scale).scaleY(scale).setDuration(CHAT_VIEW_SCALE_DURATION);

        holder.itemView.setElevation(isFocused ? CHAT_VIEW_MAX_ELEVATION : CHAT_VIEW_MIN_ELEVATION);
        holder.chatHeader.setBackgroundColor(context.getColor(isFocused ? R.color.tv_dialer_list_color : R.color.tv_main_dark_gray_color));

        // Focus switches the highlight color: a focused card uses chat_item_founded_txt_bg and an
        // unfocused one uses tv_background_text.
        TvAdaptersUtils.setBackgroundTextForView(holder.chatName, searchText, spc, isFocused ? R.color.chat_item_founded_txt_bg : R.color.tv_background_text);

        boolean notEmptyList = !chatsItemsList.isEmpty();
        // Compared by reference, so only the exact instance at index 0 counts as the first item.
        boolean isFirstItem = notEmptyList && chatsItemsList.get(0) == chatItem;
        boolean isNotSearchMode = searchText.isEmpty();

        // Outside search mode, focusing the first card scrolls to position 0 so the start of the
        // list is shown in full.
        if (isFocused && notEmptyList && isFirstItem && isNotSearchMode) {
            recyclerView.scrollToPosition(0);
        }
    }
}
