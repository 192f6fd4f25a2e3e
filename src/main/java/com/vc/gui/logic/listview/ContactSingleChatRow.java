/*
 * A chat-list row for a one-to-one chat that holds the other party's id, the last message, its
 * date and the unread count. The chat id is not a constructor argument; it is filled in afterwards
 * through setChatId. The row always reports itself as single-recipient, with no menu and no peer
 * description.
 */
package com.vc.gui.logic.listview;

import android.text.TextUtils;

import com.vc.data.contacts.PeerDescription;
import com.vc.gui.logic.listview.ContactChatRow;

public class ContactSingleChatRow implements ContactChatRow {

	private final int mUnreadCount;
	private final long mDate;
	private final String mMsg;
	private final String mInterlocutor;
	
	/**
	 * Null until setChatId is called; callers that read getChatId before that receive null.
	 */
	private String chatId;

	private static final boolean PRINT_LOG = false;

	public ContactSingleChatRow(final String from, final String msg, final long date, final int unreadCount) {
		this.mInterlocutor = from;
		this.mMsg = msg;
		this.mDate = date;
		this.mUnreadCount = unreadCount;
	}

	@Override
	public int getViewType() {
		// View type 7 marks single-chat rows.
		return 7;
	}

	@Override
	public boolean getShowMenuFlag() {
		return false;
	}
	
	@Override
	public Long getDate() {
		return mDate;
	}
	
	@Override
	public Integer getUnreadCount() {
		return mUnreadCount;
	}
	
	@Override
	public Boolean isMultiRecipient() {
		return false;
	}

	@Override
	public void setShowMenuFlag(boolean mShowMenu) {}

	@Override
	public Boolean isNoMsgs() {
		// True when the last message is null or empty.
		return TextUtils.isEmpty(mMsg);
	}

	@Override
	public String getInterlocutor() {
		return mInterlocutor;
	}
	
	public String getMsg() {
		return mMsg;
	}

	@Override
	public PeerDescription getPeerDesc() {
		return null;
	}

	@Override
	public String toString() {
		return "SingleChatRow [ interlocutor = " + mInterlocutor + ", msg = " + mMsg + ", date = " + mDate + ", unreadCount = " + mUnreadCount + " ]";
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getChatId() {
		return chatId;
	}
}
