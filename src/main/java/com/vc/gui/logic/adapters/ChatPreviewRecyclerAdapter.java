/*
 * Builds the chat preview list from chat pages and their latest messages, and binds each row into
 * a holder. updateContacts turns each one-to-one page into a single-chat row and each
 * multi-recipient page with a matching message into a multi-chat row, then sorts them. When the
 * contacts toggle is on it appends contacts without a chat, then swaps the result into the row
 * list and refreshes the whole view. The row list and the toggle are static, so every adapter
 * instance shares them. requestUpdateContacts flips the toggle and posts an event so that a
 * subscriber can rebuild the list. Status updates only repaint rows that are visible in the
 * RecyclerView captured at attach time.
 */
package com.vc.gui.logic.adapters;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.app.App;
import com.vc.data.chat.ChatMessage;
import com.vc.data.chat.ChatPage;
import com.vc.data.chat.ChatPageList;
import com.vc.data.comparators.ContactChatRowComparator;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.gui.logic.listview.ChatPreviewItemHolder;
import com.vc.gui.logic.listview.ContactMultiChatRow;
import com.vc.gui.logic.listview.ContactSingleChatRow;
import com.vc.events.EventRequestUpdateContactsInChat;
import com.vc.gui.logic.listview.ContactChatRow;
import com.vc.interfaces.ContactRow;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.tasks.DecodeAvatarRunnable;
import com.vc.utils.LibUtils;
import com.vc.videochat.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatPreviewRecyclerAdapter extends RecyclerView.Adapter<ChatPreviewItemHolder>{

    public static final String TAG = ChatPreviewRecyclerAdapter.class.getSimpleName();
    /**
     * Shared by all instances and replaced wholesale by updateContacts, so positions stay valid
     * only until the next update.
     */
    private static final List<ContactRow> rows = new ArrayList<>();
    /**
     * Sentinel passed to initStatus meaning no status is known yet, so it must be looked up.
     */
    private static final int PEER_STATUS_NONE = -1;
    private RecyclerView mRecyclerView;
    public static boolean showContactsForOpenChat = false;
    /**
     * Position the list should scroll to after an update, or -1 for no scroll; set by
     * updateContacts and read by the caller.
     */
    public int scrollPosition = -1;

    private OnContactElementClickListener mContactElementClickListener;
    private OnRecyclerViewItemClickListener mItemClickListener;


    public ChatPreviewRecyclerAdapter(final OnContactElementClickListener listener, OnRecyclerViewItemClickListener itemClickListener) {
        Log.d(TAG,"ChatPreviewRecyclerAdapter() called with: " + "listener = [" + listener + "], itemClickListener = [" + itemClickListener + "]");
        mContactElementClickListener = listener;
        mItemClickListener = itemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so updateItem can find visible holders; until this runs, status updates are
        // dropped.
        mRecyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ChatPreviewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG,"onCreateViewHolder() called with: " + "parent = [" + parent + "], viewType = [" + viewType + "]");
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_chat, parent, false);
                return ChatPreviewItemHolder.newInstance(v, mItemClickListener, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own view type reaches onCreateViewHolder, so holders are created per row kind.
        return getContact(position).getViewType();
    }

    @Override
    public void onBindViewHolder(ChatPreviewItemHolder holder, int position) {
        Log.d(TAG,"onBindViewHolder() called with: " + "holder = [" + holder + "], position = [" + position + "]");

        ContactRow contactRow = getContact(position);
        ContactSingleChatRow singleChatRow;
        ContactMultiChatRow multiChatRow;

        // Type 8 rows are cast to multi-chat rows and type 7 rows to single-chat rows. Any other
        // type binds nothing except the focus setup below.
        switch (getContact(position).getViewType()){
            case 8:
                multiChatRow = (ContactMultiChatRow) contactRow;
                holder.setName(multiChatRow.getTitle());
                holder.setDate(multiChatRow.getDate());
                holder.setUnreadCount(multiChatRow.getUnreadCount());
                holder.setMultiChatAvatar(multiChatRow.getMultiChatAvatarId());
                // Message text is stored as HTML and flattened to plain text for the preview.
                holder.setMsg((Html.fromHtml(multiChatRow.getMsg()).toString()));
                holder.hideStatus();
                // Chat info is (peer id, chat id); multi-chat rows leave the peer id empty, and
                // single-chat rows below leave the chat id empty.
                holder.setChatInfo(new Pair<>("", multiChatRow.getChatId()));
                holder.setInterlocutor(multiChatRow.getTitle());
                setElementClickListeners(holder);
                break;
            case 7:
                singleChatRow = (ContactSingleChatRow) contactRow;
                // The name comes from the native layer by peer id rather than from the row, so it
                // reflects the current display name.
                String displayName = App.getManagers().getAppLogic().getJniManager()
                        .GetDisplayName(PeerDescription.getId(singleChatRow.getInterlocutor()));
                holder.setName(displayName);
                holder.setDate(singleChatRow.getDate());
                holder.setUnreadCount(singleChatRow.getUnreadCount());
                // Avatar is decoded and scaled to a square of the tab height, for example 48x48 if
                // the dimension resolves to 48 px.
                int tabHeight = (int) App.getAppContext().getResources().getDimension(R.dimen.tab_height);
                Bitmap bitmap = DecodeAvatarRunnable.getAvatarByPeerIdInternal(PeerDescription.getId(singleChatRow.getInterlocutor()),
                        tabHeight, tabHeight, false);
                if(bitmap != null) {
                    bitmap = DecodeAvatarRunnable.createScaledBitmap(bitmap, tabHeight, tabHeight, false);
                    holder.getAvatar().setImageBitmap(bitmap);
                } else {
                    // Falls back to the default avatar so a reused holder never shows another
                    // peer's picture.
                    holder.getAvatar().setImageResource(R.drawable.avatar_user_profile);
                }
                // PEER_STATUS_NONE forces initStatus to query the current status.
                initStatus(holder, PeerDescription.getId(singleChatRow.getInterlocutor()), PEER_STATUS_NONE);
                holder.setMsg((Html.fromHtml(singleChatRow.getMsg()).toString()));
                holder.setChatInfo(new Pair<>(PeerDescription.getId(singleChatRow.getInterlocutor()), ""));
                holder.setInterlocutor(singleChatRow.getInterlocutor());
                setElementClickListeners(holder);
                break;
            default:
                break;
        }
        // Only the last row sends down-focus to the floating button. Others reset to NO_ID because
        // holders are reused and a former last-row holder would otherwise keep the jump.
        if(position == getItemCount() - 1){
            holder.itemView.setNextFocusDownId(R.id.btn_floating);
        } else {
            holder.itemView.setNextFocusDownId(View.NO_ID);
        }

    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    private void initStatus(ChatPreviewItemHolder holder, String peerId, int status) {
        boolean isLoggedIn = App.getManagers().getAppLogic().getConnectionChangesHandler()
                .isLoggedInOnlineMode();

        // A real status from updateItem is used as given; the sentinel triggers a lookup.
        if (status == PEER_STATUS_NONE) {
            status = LibUtils.getInstance().getStatus(peerId, true);
        }

        boolean inAB = MyProfile.getContacts().isInAb(peerId);
        // True when not logged in online or when the peer is in the address book; the holder uses
        // it to choose how the status is drawn.
        boolean offlineMode = !isLoggedIn || inAB;

        holder.setStatusImg(status, offlineMode);
    }


    private void setElementClickListeners(ChatPreviewItemHolder holder) {
        // The holder is stored as the avatar's tag so the shared click listener can tell which row
        // was clicked.
        holder.getAvatar().setTag(holder);
        holder.getAvatar().setOnClickListener(mContactElementClickListener.getAvatarClickListener());
    }

    public ContactRow getContact(int position) {
        return rows.get(position);
    }

    public void updateContacts(ChatPageList pageList, ArrayList<ChatMessage> chats) {
        // Passes no current chat id.
        updateContacts(pageList, chats, null);
    }



    public void updateContacts(ChatPageList pageList, ArrayList<ChatMessage> chats, String currentChatId) {
        Log.i("Bug27023", "CurrentGroupChatID "+currentChatId);
        if(pageList==null)
            Log.i("Bug27023", "Page List is NuLL ");
        else{

            List<ContactChatRow> sortedRows;
            List<String> contactsInChatList = new ArrayList<>();
            sortedRows = new ArrayList<>();
            if (!TextUtils.isEmpty(currentChatId)){
                for(int i=0; i<pageList.size(); i++){
                    ChatPage page=pageList.get(i);
                    Log.i("Bug27023", "ChatPage "+page.chatId);
                    if(currentChatId.equals(page.chatId)){
                    }
                }
            }
            for (int i = 0; i < pageList.size(); i++) {
                ChatPage page = pageList.get(i);
                boolean isMultiRecipient = page.isMultiRecipient;
                Log.i("Bug27023","IsMultichat "+ page.isMultiRecipient);
                if (isMultiRecipient) {   //multi chat
                    for (ChatMessage chat : chats) {
                        if (chat.isMultiRecipient && chat.chatId.equals(page.chatId)) {
                            sortedRows.add(new ContactMultiChatRow(page.chatId, chat.message, page.title,
                                    chat.date, page.getUnreadCount()));
                            break;
                        }
                    }
                } else {   //one to one chat
                    boolean isFoundMessageForContact = false;
                    for (ChatMessage chat : chats) {
                        // Peer ids are compared ignoring case. Every one-to-one page peer is
                        // excluded later from the list of contacts without a chat.
                        if (!chat.isMultiRecipient && chat.interlocutor.equalsIgnoreCase(page.interlocutorId)) {
                            sortedRows.add(new com.vc.gui.logic.listview.ContactSingleChatRow(page.interlocutorId , chat.message, chat.date, page.getUnreadCount()));
                            contactsInChatList.add(page.interlocutorId);
                            isFoundMessageForContact = true;
                            break;
                        }
                    }
                    if (!isFoundMessageForContact) {
                        // A page without a matching message still gets a row, with empty text and
                        // date 0, so every one-to-one chat is listed.
                        sortedRows.add(new ContactSingleChatRow(page.interlocutorId, "", 0, page.getUnreadCount()));
                        contactsInChatList.add(page.interlocutorId);
                    }
                }
            }

            // Sorted before contacts are appended, so appended contacts always stay after all chat
            // rows.
            Collections.sort(sortedRows, new ContactChatRowComparator());

            List<ContactRow> preNewRows = new ArrayList<>();
            preNewRows.addAll(sortedRows);

            // Peers of one-to-one chats were gathered in contactsInChatList and are passed here to
            // build the contacts image.
            ArrayList<PeerDescription> contactsNotInChatList = MyProfile.getContacts().getImageOfContacts(contactsInChatList).getPeerList();
            Log.i("Bug27023", "Size Not in Chat "+contactsNotInChatList.size());
            if (!contactsNotInChatList.isEmpty()) {
                if (showContactsForOpenChat) {
                    Collections.sort(contactsNotInChatList);
                    // Index of the first appended contact. With 3 chat rows, scrollPosition
                    // becomes 3.
                    scrollPosition = preNewRows.size();
                    String myId = MyProfile.getMyId();
                    for (PeerDescription obj : contactsNotInChatList) {
                        // The user's own id is skipped, ignoring case.
                        if (!obj.getId().equalsIgnoreCase(myId)) {
                            preNewRows.add(new ContactSingleChatRow(obj.getId(), "", 0, 0));
                        }
                    }
                    // If the new list has the same size as the current one, nothing was added or
                    // removed by the toggle, so no scroll is requested.
                    if (preNewRows.size() == rows.size()) {
                        scrollPosition = -1;
                    }
                } else {
                    // With the contacts hidden, a size change scrolls back to the top. If the
                    // contacts image is empty, scrollPosition keeps its previous value.
                    if (!preNewRows.isEmpty() && rows.size() != preNewRows.size()) {
                        scrollPosition = 0;
                    } else {
                        scrollPosition = -1;
                    }
                }
            }


            // Clearing and refilling the static list keeps the same list object that other
            // instances reference.
            rows.clear();
            rows.addAll(preNewRows);
            this.notifyDataSetChanged();
        }


    }

    public static void requestUpdateContacts() {
        // Each call flips the toggle, so two calls restore the previous state before any rebuild
        // runs.
        showContactsForOpenChat = !showContactsForOpenChat;
        EventBus.getDefault().post(new EventRequestUpdateContactsInChat());
    }

    /**
     * Returns the first single-chat row whose interlocutor matches ignoring case, or -1 for an
     * empty id or no match; multi-chat rows are skipped.
     */
    private int getPeerPosition(String peerId) {
        int position = -1;
        if (!TextUtils.isEmpty(peerId)) {
            int count = rows.size();
            for (int i = 0; i < count; i++) {
                if(rows.get(i) instanceof ContactSingleChatRow) {
                    ContactSingleChatRow contact = (ContactSingleChatRow) rows.get(i);
                    if (contact != null && contact.getInterlocutor().equalsIgnoreCase(peerId)) {
                        position = i;
                        return position;
                    }
                }
            }
        }
        return position;
    }


    public void updateContactStatus(HashMap<String, Integer> statuses) {
        // Each entry updates one peer; rows that are not on screen get their status through a
        // lookup on their next bind.
        for (Map.Entry<String, Integer> map : statuses.entrySet()) {
            updateItem(map.getKey(), map.getValue());
        }
    }

    private void updateItem(String peerId, int status) {
        int position = getPeerPosition(peerId);
        if (position != -1 && mRecyclerView != null) {
            // Null when the row is scrolled off screen, in which case nothing is repainted.
            ChatPreviewItemHolder holder = (ChatPreviewItemHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
            if(holder != null) {
                initStatus(holder, peerId, status);
            }
        }
    }
}
