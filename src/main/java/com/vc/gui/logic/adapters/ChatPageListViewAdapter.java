/*
 * Builds the row list for a list of chat pages and the contacts shown under it. updateContacts
 * makes one row per chat page, or an opener row for a group chat id that has no page yet, and
 * sorts these rows. When the contacts lookup returns peers, it then adds a toggle row, followed by
 * contact rows if the toggle is open. The toggle state showContactsForOpenChat is shared by the
 * opener click listener, getButtonIndex and setContactListOpen. Toggling only posts an
 * EventRequestUpdateContactsInChat on the default EventBus, so the rows change only when
 * updateContacts is called again.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vc.data.chat.ChatMessage;
import com.vc.data.chat.ChatPage;
import com.vc.data.chat.ChatPageList;
import com.vc.data.comparators.ContactChatRowComparator;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.gui.logic.listview.ContactAbRow;
import com.vc.gui.logic.listview.ContactChatOpenerRow;
import com.vc.gui.logic.listview.ContactMultiChatOpenerRow;
import com.vc.gui.logic.listview.ContactMultiChatRow;
import com.vc.gui.logic.listview.ContactSingleChatRow;
import com.vc.events.EventRequestUpdateContactsInChat;
import com.vc.gui.logic.listview.ContactChatRow;
import com.vc.interfaces.ContactRow;
import com.vc.interfaces.observer.OnContactElementClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChatPageListViewAdapter extends BaseAdapter {
    private static final boolean PRINT_LOG = false;
    private static final int BUTTON_INDEX_UNDEFINED = -1;

    /**
     * Current rows, replaced as a whole at the end of updateContacts; getCount and getItemViewType
     * read from it.
     */
    private final List<ContactRow> rows = new ArrayList<>();

    private LayoutInflater mInflater;
    private OnContactElementClickListener mContactElementClickListener;
    /**
     * Whether contact rows are appended after the opener row; it only affects the rows on the next
     * updateContacts call.
     */
    private boolean showContactsForOpenChat = false;
    private final View.OnClickListener mChatOpenerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Flips the state first so the update that follows the posted event builds rows for
            // the new state.
            showContactsForOpenChat = !showContactsForOpenChat;
            requestUpdateContacts();
        }
    };
    /**
     * Index in rows of the ContactChatOpenerRow, or -1 when no peers were returned and no opener
     * row exists.
     */
    private int mButtonIndex = BUTTON_INDEX_UNDEFINED;

    public ChatPageListViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Clears the flag without posting an update request, so the rows shown now stay until
     * updateContacts runs again.
     */
    public void closeAddList() {
        showContactsForOpenChat = false;
    }

    public void updateContacts(ChatPageList pageList, ArrayList<ChatMessage> pageChatMessages) {
        updateContacts(pageList, pageChatMessages, null);
    }

    /**
     * A null pageList returns at once and leaves the current rows in place. pageChatMessages is
     * iterated for every page, so it must be non-null whenever pageList has pages.
     */
    public void updateContacts(ChatPageList pageList, ArrayList<ChatMessage> pageChatMessages, String currentGroupChatID) {
        Log.i("Bug27023","CurrentGroupChatID " + currentGroupChatID);
        if (pageList == null) {
            Log.i("Bug27023","Page List is NuLL ");
            return;
        }
        List<String> interlocutorsInPageList = new ArrayList<>();

        List<ContactChatRow> chatPageListRows = new ArrayList<>();
        // A non-empty group chat id with no matching page gets an opener row. It is sorted with
        // the chat rows below, so its final place depends on ContactChatRowComparator.
        if(!TextUtils.isEmpty(currentGroupChatID)) {
            boolean notExists = true;
            for (int i = 0; i < pageList.size(); i++) {
                ChatPage currentPage = pageList.get(i);
                Log.i("Bug27023","ChatPage "  + currentPage.chatId);
                if(currentGroupChatID.equals(currentPage.chatId)){
                    notExists = false;
                }
            }
            if(notExists) {
                chatPageListRows.add(new ContactMultiChatOpenerRow(currentGroupChatID));
            }
        }
        int listIndex;

        for (listIndex = 0; listIndex < pageList.size(); listIndex++) {
            ChatPage currentPage = pageList.get(listIndex);
            boolean shownMessage = false;
            Log.i("Bug27023","IsMultichat " + currentPage.isMultiRecipient);
            // A multi-recipient page gets a row only from the first multi-recipient message with
            // the same chatId. With no such message the page gets no row.
            if (currentPage.isMultiRecipient) {
                for (ChatMessage chatMessage : pageChatMessages) {
                    if (chatMessage.isMultiRecipient && chatMessage.chatId.equals(currentPage.chatId)) {
                        chatPageListRows.add(new ContactMultiChatRow(currentPage.chatId, chatMessage.message, currentPage.title, chatMessage.date, currentPage.getUnreadCount()));
                        break;
                    }
                }
            } else {
                for (ChatMessage chatMessage : pageChatMessages) {
                    // Interlocutor ids are matched ignoring case; only non-multi-recipient
                    // messages are considered.
                    if (!chatMessage.isMultiRecipient && chatMessage.interlocutor.equalsIgnoreCase(currentPage.interlocutorId)) {
                        chatPageListRows.add(new ContactSingleChatRow(currentPage.interlocutorId, chatMessage.message, chatMessage.date, currentPage.getUnreadCount()));
                        interlocutorsInPageList.add(currentPage.interlocutorId);
                        shownMessage = true;
                        break;
                    }
                }
                // A single chat with no matching message still gets a row with an empty text, date
                // 0 and its unread count.
                if (!shownMessage) {
                    chatPageListRows.add(new ContactSingleChatRow(currentPage.interlocutorId, "", 0L, currentPage.getUnreadCount()));
                    interlocutorsInPageList.add(currentPage.interlocutorId);
                }
            }
        }
        // Sorting happens once all chat rows exist; the toggle and contact rows are added after it
        // and keep their place at the end.
        Collections.sort(chatPageListRows, new ContactChatRowComparator());
        List<ContactRow> newRows = new ArrayList<>();
        newRows.addAll(chatPageListRows);
        // Only ids of single-chat pages are passed here; multi-recipient pages add none.
        ArrayList<PeerDescription> peers = MyProfile.getContacts().getImageOfContacts(interlocutorsInPageList).getPeerList();
        Log.i("Bug27023","Size Not in Chat " + peers.size());
        if (!peers.isEmpty()) {
            // The size is taken before the add, so it is the opener row's index. For example, with
            // 3 chat rows the index is 3.
            mButtonIndex = newRows.size();
            newRows.add(new ContactChatOpenerRow(mChatOpenerClickListener, showContactsForOpenChat));
            if (showContactsForOpenChat) {
                // Peers are ordered by their natural ordering, and the user's own id is skipped,
                // compared ignoring case.
                Collections.sort(peers);
                final String myId = MyProfile.getMyId();
                for (PeerDescription contact : peers) {
                    final String id = contact.getId();
                    final boolean isNotMyId = !id.equalsIgnoreCase(myId);
                    if (isNotMyId) {
                        newRows.add(new ContactAbRow(contact, "", ""));
                    }
                }
            }
        } else {
            mButtonIndex = BUTTON_INDEX_UNDEFINED;
        }
        // The old rows must be compared before they are replaced. A full invalidate is used when
        // the row structure differs; otherwise a plain change notification is sent.
        final boolean needInvalidate = isNeedInvalidateList(rows, newRows);
        rows.clear();
        rows.addAll(newRows);
        if (needInvalidate) {
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }
    }

    public int getButtonIndex() {
        // Reports -1 while the contact list is closed, even if an opener row exists.
        return showContactsForOpenChat ? mButtonIndex : BUTTON_INDEX_UNDEFINED;
    }

    public void requestUpdateContacts() {
        EventRequestUpdateContactsInChat event = new EventRequestUpdateContactsInChat();
        EventBus.getDefault().post(event);
    }

    /**
     * Returns true on a size change or on any position whose view type differs. For example, old
     * types [A, B] against new [A, B, C] gives true, and [A, B] against [A, B] gives false.
     */
    private boolean isNeedInvalidateList(final List<ContactRow> oldRows, final
    List<ContactRow> newRows) {
        if (oldRows.size() == newRows.size()) {
            for (int i = 0; i < oldRows.size(); i++) {
                if (oldRows.get(i).getViewType() != newRows.get(i).getViewType()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int getViewTypeCount() {
        // Every getViewType value of a row has to lie in 0..11, because the adapter reports this
        // count for view recycling.
        return 12;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the row at that position.
        return (int)position;
    }

    @Override
    public long getItemId(int position) {
        return (int)position;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getViewType();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every position reports itself as disabled, so the list delivers no item clicks; clicks
        // come through listeners such as the opener listener.
        return false;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mContactElementClickListener == null) {
            Log.e("Bug27023", "ElementClickListener is null");
        }

        View emptyView = null;

        return emptyView;
    }

    public void setContactElementClickListener(OnContactElementClickListener contactElementClickListener) {
        mContactElementClickListener = contactElementClickListener;
    }

    public boolean isContactListOpen() {
        return showContactsForOpenChat;
    }

    /**
     * Unlike closeAddList, this posts an update request right after setting the flag.
     */
    public void setContactListOpen(boolean open) {
        showContactsForOpenChat = open;
        requestUpdateContacts();
    }
}
