/*
 * Backs the TV chat detail screen: it sends typed text to the current chat page, starts speech
 * input and refreshes the chat lists. It registers on the event bus at construction and reloads
 * whenever a message arrives or a connectivity check fires. Unbind must be called to unregister
 * and drop the view. The new-chat listener is static, so every instance shares it and any unbind
 * clears it.
 */
package com.prilavel.tv.presenters.impl.chat_presenters;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;

import com.prilavel.gui.activities.Chat;
import com.prilavel.tv.gui.fragments.impl.detail_fragments.TvDetailsChatFragment;
import com.prilavel.utills.LibUtils;
import com.prilavel.videochat.R;
import com.prilavel.app.App;
import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.fragments.ChatFragment;
import com.vc.intent.EventChatMessageReceived;
import com.vc.events.EventCheckInet;
import com.vc.interfaces.IChatHistoryDatabaseManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.SendOfflineMessagesHelper;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class TvDetailsChatPresenter {

	/**
	 * Request code passed with the speech recognition intent so that its result can be told apart
	 * from other activity results.
	 */
	public static final int VOICE_INPUT_REQUEST_CODE = 26;

	private TvDetailsChatFragment mView;
	private static OnNewChatsListener mListener;

	public TvDetailsChatPresenter(TvDetailsChatFragment view) {
		mView = view;
		EventBus.getDefault().register(this);
	}

    public void openChat(final String interlocutorId, final String chatId) {
        Chat.openChat(interlocutorId, chatId);
    }

    /**
     * A blocked interlocutor stops everything with a toast; otherwise pending offline messages are
     * synchronized first. Whitespace-only text sends and stores nothing but still refreshes. When
     * send is false the message is only written to history.
     */
    public void sendChatMessage(String typedText, boolean send) {
        ChatPage page = mView.getCurrentChatPage();
        if (isInBanList(page)) {
            AlertGenerator.showToast(R.string.this_user_is_blocked_by_you);
            return;
        } else {
            SendOfflineMessagesHelper.synchronizeMsgs(MyProfile.getMyId());
        }
        String msg = typedText.trim();
        if (msg.length() > 0) {
            String encoded = ChatFragment.htmlEncode(msg);
            // The limit applies to the HTML-encoded form, so entities can push text that looked
            // short past 3600 characters.
            if (encoded.length() > 3600) {
                AlertGenerator.showToast(R.string.msg_too_long_a_chat_message);
                return;
            }
            boolean isLoggedInOnlineMode = App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
            String conferenceSid = LibUtils.getInstance().getConferenceSID();
            if (send) {
                // Group messages go out only while a group call for this chat is active.
                // One-to-one messages need an online login; otherwise a toast reports the offline
                // state.
                if (page.isMultiRecipient) {
                    if (isMultiRecipientChatAlive(page, conferenceSid)) {
                        LibUtils.getInstance().sendChatGroupMessage(encoded);
                    }
                } else {
                    if (!isLoggedInOnlineMode) {
                        AlertGenerator.showToast(R.string.msg_chat_message_offline_send);
                    } else {
                        LibUtils.getInstance().sendChatMessage(page.interlocutorId, encoded);
                    }
                }
            }
            // Group messages are stored only when the chat id equals the current conference id.
            // One-to-one messages that reach here are stored with the online flag recorded, so
            // offline ones still land in history.
            if (page.isMultiRecipient && (TextUtils.isEmpty(conferenceSid) || !page.chatId.equals(conferenceSid))) {
                Log.e("Chat", "Failed save group chat message");
            } else {
                long currTime = System.currentTimeMillis();
                getChatDbManager().addMsgToHistory(MyProfile.getMyId(), page.interlocutorId, msg, currTime, false, true, isLoggedInOnlineMode, page.isMultiRecipient, page.chatId);
            }
        }
        update();
    }

    /**
     * Does nothing without a bound view; the recognizer gets the device's default locale as a
     * language tag, for example en-US.
     */
    public void performVoiceInput() {
        if (mView != null) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
            // The prompt is passed as a resolved string.
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, mView.getString(com.prilavel.videochat.R.string.chat_send_messsage_hint));
            mView.startActivityForResult(intent, VOICE_INPUT_REQUEST_CODE);
        }
    }

    private boolean isInBanList(ChatPage page) {
        return !TextUtils.isEmpty(page.interlocutorId)
                && LibUtils.getInstance().isInBanListWithLog(page.interlocutorId);
    }

    /**
     * Only valid for group pages. A chat is alive when a conference is running, that conference is
     * a group call, and its id matches this page's chat id.
     */
    private boolean isMultiRecipientChatAlive(ChatPage page, String conferenceSid) {
        if (!page.isMultiRecipient) {
            throw new IllegalArgumentException();
        }
        IConferenceManager conference = App.getManagers().getAppLogic().getConferenceManager();
        boolean alive = conference.isConference() && conference.isGroupCall()
                && page.chatId.equals(conferenceSid);
        return alive;
    }

    private IChatHistoryDatabaseManager getChatDbManager() {
        return App.getManagers().getData().getChatDbManager();
    }

    /**
     * A larger row count after reloading means a new chat appeared; the listener, if set, is
     * notified. Marking as read dereferences the view, so this must not run after
     * unbind.
     */
    public void update() {
        int countBefore = ChatBasePresenter.getInstance().getChatRows().size();
        ChatBasePresenter.getInstance().updateChats();
        int countAfter = ChatBasePresenter.getInstance().getChatRows().size();
        if (countAfter > countBefore && mListener != null) {
            mListener.onNewChatAdded();
        }
        if (mView != null) {
            mView.updateAdapter();
        }
        getChatDbManager().markChatAsRead(MyProfile.getMyId(), mView.getCurrentChatPage());
        ChatBasePresenter.getInstance().getPageList().updateUnreadFromDatabase(MyProfile.getMyId());
    }

    /**
     * Both bus events are delivered on the main thread and trigger a full refresh.
     */
    public void onEventMainThread(EventChatMessageReceived event) {
        update();
    }

    public void onEventMainThread(EventCheckInet event) {
        update();
    }

    /**
     * Also clears the shared static listener, even if another instance set it.
     */
    public void unbind() {
        EventBus.getDefault().unregister(this);
        mListener = null;
        mView = null;
    }

    public static void setOnNewChatsListener(OnNewChatsListener listener) {
        mListener = listener;
    }

    public interface OnNewChatsListener {
        void onNewChatAdded();
    }
}
