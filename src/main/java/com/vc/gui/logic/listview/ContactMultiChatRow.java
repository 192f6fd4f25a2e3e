/*
 * A chat-list row for a group chat that keeps the chat id, title, last message, date and unread
 * count given at construction. The avatar is picked per call from live conference state, so the
 * same row can show a different icon once a group call on this chat starts or ends. The
 * interlocutor is the only field changed after construction, through setInterlocutor.
 */
package com.vc.gui.logic.listview;

import android.text.TextUtils;

import com.prilavel.app.App;
import com.vc.data.contacts.PeerDescription;
import com.vc.gui.logic.listview.ContactChatRow;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.jnilib.convention.JniMethodConvention;

public class ContactMultiChatRow implements ContactChatRow{

	private final String mChatId;
	private final String mMsg;
	private final long mDate;
	private final int mUnreadCount;
	private final String mTitle;
	
	/**
	 * Not set by the constructor, so it stays null until setInterlocutor is called.
	 */
	private String mInterlocutor;

	public ContactMultiChatRow(final String chatId, final String msg, final String title, final long date, final int unreadCount) {
		this.mChatId = chatId;
		this.mMsg = msg;
		this.mDate = date;
		this.mUnreadCount = unreadCount;
		this.mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}
	
	public String getChatId() {
		return mChatId;
	}
	
	/**
	 * The avatar resource id is looked up on each call rather than cached, so it tracks whether a
	 * group call is running.
	 */
	public int getMultiChatAvatarId() {
		return App.getGuiHelper().getContactResources().getGroupChatStatusResId(isMultiRecipientChatAlive(mChatId));
	}
	
	public String getMsg() {
		return mMsg;
	}
	
	private boolean isMultiRecipientChatAlive(String chatId) {
		// True only when a conference is active, it is a group call, and the native conference
		// session id equals this chat id. Evaluation short-circuits, so the JNI lookup happens
		// only once the first two checks pass.
		return (getConferenceManager().isConference() && getConferenceManager().isGroupCall() && chatId.equals(getJniManager().GetConferenceSID()));
	}
	
	private JniMethodConvention getJniManager() {
		return App.getManagers().getAppLogic().getJniManager();
	}
	
	private SessionManager getConferenceManager() {
		return App.getManagers().getAppLogic().getConferenceManager();
	}
	
	@Override
	public int getViewType() {
		// View type 8 sets group chats apart from single chats (7) and the opener row (10).
		return 8;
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
		return true;
	}

	@Override
	public void setShowMenuFlag(boolean mShowMenu) {}

	@Override
	public Boolean isNoMsgs() {
		// A null or empty last message both count as "no messages".
		return TextUtils.isEmpty(mMsg);
	}

	@Override
	public PeerDescription getPeerDesc() {
		return null;
	}

	public void setInterlocutor(String from) {
		this.mInterlocutor = from;
	}

	@Override
	public String getInterlocutor() {
		return mInterlocutor;
	}

	@Override
	public String toString() {
		return "MultiChatRow [ chatId = " + mChatId + ", title = " + mTitle + ", msg = " + mMsg + ", date = " + mDate + ", unreadCount = " + mUnreadCount + " ]";
	}
}
