/*
 * A chat-list row that shows a single "open group chat" button tied to one chat id, and it reports
 * itself as a multi-recipient chat with no date, no unread messages and no peer. getView inflates
 * the button layout once per recycled view and stores a view holder in the tags of both the row
 * and the button. The group-chat click listener can then get the holder back from the clicked
 * view, and the holder's getChatInfo supplies the chat id. The holder's chat id is refreshed on
 * every bind, so a recycled row always points at this row's chat.
 */
package com.vc.gui.logic.listview;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.vc.data.contacts.PeerDescription;
import com.vc.interfaces.ChatContactDefaultHolder;
import com.vc.gui.logic.listview.ContactChatRow;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.prilavel.videochat.R;

import java.util.HashMap;

public class ContactMultiChatOpenerRow implements ContactChatRow{

	private static final boolean PRINT_LOG = false;
	private final String mChatId;

	public ContactMultiChatOpenerRow(final String chatId) {
		mChatId = chatId;
	}
	
	/**
	 * Reuses contactRow when the list passes a recycled view and reads its holder from the row
	 * tag; only a null contactRow causes inflation and listener wiring. A recycled row must
	 * therefore come from this same view type, or the cast to ChatContactViewHolder fails.
	 */
	public View getView(LayoutInflater inflater, View contactRow, OnContactElementClickListener elementClickListener,
			HashMap<String, Integer> callCount, HashMap<String, Integer> chatCount) {
		
		ChatContactViewHolder feedViewHolder;
		
		if (contactRow == null) {
			feedViewHolder = new ChatContactViewHolder();
			contactRow = inflater.inflate(R.layout.contact_group_chat_opener, null);

			feedViewHolder.btnOpen = contactRow.findViewById(R.id.btn_chat_opener);
			feedViewHolder.btnOpen.setOnClickListener(elementClickListener.getGroupChatClickListener());

			feedViewHolder.mChatId = mChatId;
			// The button carries the holder as its tag, so the shared group-chat listener can find
			// which chat was clicked from the View alone.
			feedViewHolder.btnOpen.setTag(feedViewHolder);
			contactRow.setTag(feedViewHolder);
		} else {
			feedViewHolder = (ChatContactViewHolder) contactRow.getTag();
		}

		// Assigned again on both paths, because a recycled row's holder may still carry the chat
		// id of the row it last displayed.
		feedViewHolder.mChatId = mChatId;

		return contactRow;
	}
	
	@Override
	public int getViewType() {
		// Matches the holder's getViewType, so a row and its holder agree on type 10.
		return 10;
	}

	@Override
	public boolean getShowMenuFlag() {
		return false;
	}
	
	@Override
	public Long getDate() {
		return 0l;
	}

	@Override
	public Integer getUnreadCount() {
		return 0;
	}
	
	@Override
	public Boolean isMultiRecipient() {
		return true;
	}

	/**
	 * Holder for the opener button; it exposes only the chat id, with an empty name and a null
	 * contact id.
	 */
	public static class ChatContactViewHolder extends ChatContactDefaultHolder {
		public View btnOpen;
		
		private String mChatId;
		
		@Override
		public String getName() {
			return "";
		}
		
		@Override
		public String getContactId() {
			return null;
		}

		@Override
		public int getViewType() {
			return 10;
		}
		
		@Override
		public Pair<String, String> getChatInfo() {
			// The first element is always empty and the second is the chat id, which is the value
			// the click path reads.
			return new Pair<String, String>("", mChatId);
		}
		
		@Override
		public String toString() {
			return "ChatContactViewHolder [mChatId=" + mChatId + "]";
		}
	}

	@Override
	public void setShowMenuFlag(boolean mShowMenu) {}

	@Override
	public Boolean isNoMsgs() {
		return true;
	}

	@Override
	public PeerDescription getPeerDesc() {
		return null;
	}

	@Override
	public String getInterlocutor() {
		return null;
	}
}
