/*
 * The contact picker page of the chat attachment screen. It lists peers sorted by display name,
 * filters them with a delayed search, and on a tap opens a confirm dialog that sends the chosen
 * contact as a profile link into the visible chat. Peers arrive as EventBus events:
 * EventPeersForChatLoaded for the full list and EventSearchResults for searches. Each event
 * replaces the adapter's list on the VCEngine handler. Events are received only between visible()
 * and invisible() or detachment. setParentFragment must be called before any contact is tapped,
 * because the dialog and the dismissal go through that fragment.
 */
package com.vc.gui.views.attach_menu;

import androidx.core.graphics.BlendModeColorFilterCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.ABTitleItem;
import com.vc.events.EventPeersForChatLoaded;
import com.vc.events.EventSearchLocalResults;
import com.vc.events.EventSearchResults;
import com.vc.gui.dialogs.menu.SendContactDialog;
import com.vc.gui.fragments.ChatAttachmentFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.SimpleToolbar;
import com.vc.interfaces.ActionPanelHolder;
import com.vc.interfaces.ToolbarViewHolder;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.model.ChatItemsHolder;
import com.vc.model.VCEngine;
import com.vc.utils.ConcurrencyUtils;
import com.vc.utils.chat.MessageSender;
import com.vc.utils.search.SearchHandler;
import com.vc.utils.search.SearchResultsManager;
import com.vc.utils.search.SearchTypes;
import com.vc.utils.txt.LinkHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.ThreadMode;

import androidx.core.graphics.BlendModeCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NotifyDataSetChanged")
public class ContactAttachView extends FrameLayout implements ToolbarViewHolder, ActionPanelHolder, ThemeChangeListener,
        ViewVisibilityListener {

    private ContactAdapter contactAdapter;
    /**
     * updateContacts replaces this list as a whole and never edits it in place.
     */
    private CopyOnWriteArrayList<ABPeerItem> mContactList = new CopyOnWriteArrayList<>();
    private SimpleToolbar mToolbar;
    /**
     * Current search box text; empty means the full peer list is shown.
     */
    private String searchTxt = "";
    /**
     * Kept as one instance so removeCallbacks can cancel the exact search that is pending.
     */
    private final Runnable mSearchRunnable = () -> search();
    private EditText etSearch;
    private AppCompatImageView btnClearTxt, ivSearch;
    private ChatAttachmentFragment parentFragment;
    /**
     * Peer tapped last; the dialog's send action does something only while it is non-null.
     */
    private ABPeerItem selectedPeer;

    public ContactAttachView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContactAttachView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactAttachView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void hideClearTxtButton(boolean hidden) {
        btnClearTxt.setVisibility(hidden ? GONE : VISIBLE);
    }

    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.contact_attach_view_layout, this);
        RecyclerView rvContacts = root.findViewById(R.id.rv_contacts);
        etSearch = root.findViewById(R.id.et_search);
        btnClearTxt = root.findViewById(R.id.btn_clear_txt);
        ivSearch = root.findViewById(R.id.iv_search);

        // Clearing the text fires onTextChanged with an empty string, which hides this button and
        // restores the full list.
        btnClearTxt.setOnClickListener(v -> {
            etSearch.setText("");
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the clear button and the search follow each keystroke.
                searchTxt = s.toString();
                hideClearTxtButton(searchTxt.isEmpty());
                searchIfNeed();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        contactAdapter = new ContactAdapter();
        rvContacts.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContacts.setAdapter(contactAdapter);
        setTheme();
    }

    private void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void search() {
        // The text is checked again when the delayed runnable fires, and the search type is set to
        // contacts before each query.
        if (!searchTxt.isEmpty()) {
            SearchHandler.INSTANCE.setSearchType(SearchTypes.CONTACTS);
            SearchHandler.INSTANCE.actionSearch(searchTxt);
        }
    }

    private void searchIfNeed() {
        // Debounce: a pending search is dropped while the user keeps typing
        VCEngine.getHandler().removeCallbacks(mSearchRunnable);
        // Empty text restores the full peer list from ContactGuiFiller at once, without the delay.
        if (searchTxt.isEmpty()) {
            contactAdapter.updateContacts(ContactGuiFiller.INSTANCE.getPeerList());
        } else {
            // Example: typing "a", "n", "n" quickly posts three runnables, but the first two are
            // cancelled by removeCallbacks, so a single search for "ann" runs 300 ms after the
            // last key.
            VCEngine.getHandler().postDelayed(mSearchRunnable, 300L);
        }
    }

    private void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public View getActionPanel() {
        return null;
    }

    public ABPeerItem getSelectContact() {
        return selectedPeer;
    }

    @Override
    public View getToolbar() {
        // Created on first request and reused afterwards.
        if (mToolbar == null) {
            mToolbar = new SimpleToolbar(getContext());
            mToolbar.setTitle(getResources().getString(R.string.contact_str));
        }
        return mToolbar;
    }

    @Override
    public void invisible() {
        // Stops receiving events while the page is hidden; the list already shown is kept.
        unregisterEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterEvents();
        super.onDetachedFromWindow();
    }

    /**
     * Sticky, so a peer list loaded before registration is still delivered; the event is then
     * removed so it is not delivered again on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventPeersForChatLoaded result) {
        ConcurrencyUtils.provideExecutor().submit(() -> {
            VCEngine.getHandler().post(() -> {
                List<ABPeerItem> peers = result.getResult();
                contactAdapter.updateContacts(peers);
            });
        });
        EventBus.getDefault().removeStickyEvent(result);
    }

    @Override
    public void removeToolbar() {

    }

    public void setParentFragment(ChatAttachmentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void setTheme() {
        etSearch.setTextColor(getPrimaryTextColor());
        etSearch.setHintTextColor(getSecondaryTextColor());
        ivSearch.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getSecondaryTextColor(), BlendModeCompat.SRC_IN));
        btnClearTxt.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getSecondaryTextColor(), BlendModeCompat.SRC_IN));
    }

    public void showContact(ABPeerItem peer) {
        selectedPeer = peer;
        // The dialog is shown through the parent fragment's child fragment manager, so
        // parentFragment must be set.
        FragmentManager fm = parentFragment.getChildFragmentManager();
        SendContactDialog contactDialog = SendContactDialog.getInstance(peer);
        contactDialog.setClickListener(view -> {
            // The chat id is read when send is pressed, not when the dialog opens.
            String chatID = VisibleChatsHolder.getInstance().getVisibleChatId();
            if (getSelectContact() != null) {
                // The contact is sent as a profile link built from the peer id and display name.
                String contactDetailsStr = LinkHelper.newProfileUrl(peer.getPeerId(), peer.getItemDisplayName());
                // In reply mode the quoted text is used if it is non-empty, and the whole item
                // text otherwise. The last flag says whether a partial quote was used, and the
                // reply state is cleared afterwards.
                if (ChatItemsHolder.getInstance().isReplyMode()) {
                    JniChatItem item = ChatItemsHolder.getInstance().getItem();
                    String quotingTxt = ChatItemsHolder.getInstance().getQuotingText();
                    MessageSender.INSTANCE.replyToMessage(chatID, item.id,
                            contactDetailsStr,
                            (quotingTxt.isEmpty() ? item.text : quotingTxt),
                            !quotingTxt.isEmpty());
                    ChatItemsHolder.getInstance().clear();
                } else {
                    // The last argument is true for any chat that is not peer-to-peer.
                    MessageSender.INSTANCE.sendTxtMessage(chatID, contactDetailsStr,
                            !ChatManagerHelper.isP2PChat(chatID));
                }
                parentFragment.dismiss();
            }
        });
        // The dialog is tagged with the parent fragment's simple class name.
        contactDialog.show(fm.beginTransaction(), parentFragment.getClass().getSimpleName());
    }

    @Override
    public void visible() {
        registerEvent();
        // Requests the peer list only when nothing is listed and no search is active; the answer
        // comes back as EventPeersForChatLoaded.
        if (searchTxt.isEmpty() && contactAdapter.getItemCount() == 0) {
            ContactGuiFiller.INSTANCE.requestPeersListForChat();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventSearchLocalResults event) {
        SearchResultsManager.INSTANCE.updateSearch(event.foundContacts, ABTitleItem.TitleType.CONTACTS,
                searchTxt, false);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSearchResults searchResult) {
        ConcurrencyUtils.provideExecutor().submit(() -> {
            VCEngine.getHandler().post(() -> {
                List<ABPeerItem> peers = searchResult.getSearchResults();
                contactAdapter.updateContacts(peers);
            });
        });
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactAttachViewHolder> {

        @Override
        public int getItemCount() {
            return mContactList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ContactAttachViewHolder holder, int position) {
            ABPeerItem item = mContactList.get(position);
            holder.bind(item);
        }

        @NonNull
        @Override
        public ContactAttachViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row layout gets no parent layout params at
            // inflation.
            View v = View.inflate(getContext(), R.layout.attach_contact_list_item_layout, null);
            return new ContactAttachViewHolder(v);
        }

        /**
         * Copies the input, sorts it by display name, swaps it in and redraws every row. For
         * example, [Zoe, Anna] is shown as [Anna, Zoe].
         */
        public void updateContacts(List<ABPeerItem> mData) {
            CopyOnWriteArrayList<ABPeerItem> tempUsers = new CopyOnWriteArrayList<>(mData);
            tempUsers.sort(Comparator.comparing(ABPeerItem::getItemDisplayName));
            mContactList = tempUsers;
            notifyDataSetChanged();
        }
    }

    private class ContactAttachViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {

        private final TextView tvName;
        private final TextView tvEmail;
        private final AvatarView avatarView;

        public ContactAttachViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvEmail = itemView.findViewById(R.id.tv_email);
        }

        /**
         * The click listener is set again on each bind, so a recycled row opens the peer it
         * currently shows.
         */
        public void bind(ABPeerItem item) {
            avatarView.setRoundedBitmapById(item.getItemId());
            tvName.setText(item.getItemDisplayName());
            tvName.setTextColor(getPrimaryTextColor());
            // The second line shows the peer id, with the secondary text colour.
            tvEmail.setText(item.getPeerId());
            tvEmail.setTextColor(getSecondaryTextColor());
            itemView.setOnClickListener(view -> {
                showContact(item);
            });
        }
    }
}
