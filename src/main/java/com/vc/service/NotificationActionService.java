/*
 * Handles the actions fired from the app's notifications on a background worker thread: clearing
 * missed-call and missed-chat entries, replying to or marking a chat as read, dismissing the
 * overlay-permission row, and accepting or rejecting entry, record and role requests.
 * onHandleIntent reads the intent action and extras and dispatches to clearNotification, reply,
 * markAsRead or handleRequest, which call into the engine's JNI and chat managers. Every handled
 * intent, even one with no action, ends with a sticky EventNotificationStateChanged so subscribers
 * that register later still see the latest action. A chat reply that arrives while the app is
 * hidden is queued on the engine executor and asks the app to close once sent.
 */
package com.vc.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.vc.app.App;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.RejectCause;
import com.vc.data.notification.OfflineNotificationStorage;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.events.EventNotificationStateChanged;
import com.vc.events.EventStartAppStateChange;
import com.vc.events.EventUnreadChatUpdated;
import com.vc.events.system.EventCloseApp;
import com.vc.gui.activities.Call;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.utils.chat.MessageSender;
import com.vc.listeners.PhoneStateChangeHandler;
import com.vc.model.FutureExecutor;
import com.vc.model.NotifyHelper;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class NotificationActionService extends IntentService {

// ---------------------------------------------------------------------------------------------------------------------------------------------------
  private static final String TAG = NotificationActionService.class.getSimpleName();

  /**
   * Number of chat items fetched in markAsRead; the read marker is moved over at most this many
   * messages.
   */
  private static final int NOTIFICATION_MAX_MESSAGE_COUNT = 6;

// ---------------------------------------------------------------------------------------------------------------------------------------------------

  public NotificationActionService() { super(TAG); }

  /**
   * Only logs the name it hands to IntentService, which uses it for the worker thread.
   */
  public NotificationActionService(String name) {
    super(name);
    AppLogger.d(TAG, "name = " + name);
  }

// =================================================================================================

  private void clearNotification(String peerId, boolean isChatAction) {
    // Removes the notification from both the live notification storage and the offline storage,
    // keyed by peer id plus whether it was a chat notification, so both stay in step.
    AppLogger.i(TAG, "clearNotification " + peerId + ", is chat - " + isChatAction);
    VCEngine.getManagers().getData().getNotificationsStorage().onNotificationRemoved(peerId, isChatAction);
    OfflineNotificationStorage
        .getInstance(VCEngine.appInfo().getAppCtx())
        .onNotificationRemoved(peerId, isChatAction);
  }

// ---------------------------------------------------------------------------------------------------------------------------------------------------

  public static void handleRequest(String peerId, Call.NotificationType type, boolean isAccept, int roleId) {
    // Static so other callers can answer a request directly. Accepting an entry request invites
    // the peer; rejecting sends REJECTED_BY_PARTICIPANT. Role requests and invitations share one
    // branch: roleId is turned into a JniParticipantRole, and declining is answered as
    // RIA_PARTICIPANT_ABSENT rather than a plain refusal.
    switch (type) {
      case ENTRY_REQUEST:
        if (isAccept) {
          VCEngine.getManagers().getAppLogic().getJniManager().InvitePeer(peerId, false);
        }  else {
          VCEngine.getManagers().getAppLogic().getJniManager().RejectPeer(peerId, RejectCause.REJECTED_BY_PARTICIPANT);
        }
        break;
      case RECORD_REQUEST:
        if (isAccept) {
          VCEngine.getManagers().getAppLogic().getJniManager().AcceptRecordRequest(peerId);
        } else {
          VCEngine.getManagers().getAppLogic().getJniManager().RejectRecordRequest(peerId);
        }
        break;
      case ROLE_REQUEST:
      case ROLE_INVITATION: {
        JniParticipantRole jniParticipantRole = JniParticipantRole.FromInt(roleId);
        JniRoleInquiryAnswer roleInquiryAnswer = isAccept ? JniRoleInquiryAnswer.RIA_POSITIVE : JniRoleInquiryAnswer.RIA_PARTICIPANT_ABSENT;
        VCEngine.getManagers().getAppLogic().getJniManager().AnswerRole(peerId, jniParticipantRole, roleInquiryAnswer);
      } break;
    }
  }

// ---------------------------------------------------------------------------------------------------------------------------------------------------

  public void markAsRead(Intent intent) {
    // The extra holds a chat id, which may or may not map to a peer id.
    String chatId = intent.getStringExtra(CustomIntent.EXTRA_ID);
    // In chat state 2 reading goes through read markers; in any other state the whole page is
    // flagged as read and an unread-count update is posted.
    if (JniChatManager.getChatState() == 2) {
      String peerId = JniChatManager.GetInstance().PeerIdChat(chatId);
      // When no peer is linked to the chat, the chat id itself is used as the peer id.
      if (peerId == null || peerId.isEmpty()) {
        peerId = chatId;
      }
      // move the read marker over the latest messages of the chat
      for (JniChatItem message : JniChatManager.GetInstance().GetItemsAround(peerId, "", NOTIFICATION_MAX_MESSAGE_COUNT, 0).items) {
        // Called once per fetched item, so the marker ends on the last item returned by
        // GetItemsAround.
        JniChatManager.GetInstance().ChangeReadMarker(peerId, message.id);
      }
    } else {
      JniChatManager.GetInstance().SetReadDoneForPageId(chatId);
      EventBus.getDefault().post(new EventUnreadChatUpdated(chatId, chatId, true));
    }
    // Runs in both branches: the chat notification is dropped and the app is told to close, since
    // a mark-as-read can arrive while the app was only woken for it.
    VCEngine.getManagers().getData().getNotificationsStorage().removeNotification(chatId, true);
    EventBus.getDefault().post(new EventCloseApp(false));
  }

// ---------------------------------------------------------------------------------------------------------------------------------------------------

  @Override
  public void onDestroy() {
    super.onDestroy();
    AppLogger.d(TAG, "onDestroy");
  }

// ---------------------------------------------------------------------------------------------------------------------------------------------------

  @Override
  protected void onHandleIntent(Intent intent) {
    AppLogger.d(TAG, "onHandleIntent. clear notifications");
    // IntentService calls this on its single worker thread, one intent at a time, so branches run
    // one after another.
    String action = intent.getAction();
    if (action == null) {
      AppLogger.e(TAG, "onHandleIntent. No action");
    } else if (action.equals(CustomIntent.ACTION_CLEAR_OVERLAY_PERMISSION_NOTIFICATION_ROW)) {
      // Records that the user swiped away the "above other apps" notification.
      new PreferencesManager(getApplicationContext()).setAboveOtherAppsNotificationsHasBeenRemoved(true);
    } else if (action.equals(CustomIntent.ACTION_MISSED_CALL_NOTIFICATION_CLEAR)) {
      String peerId = intent.getStringExtra(CustomIntent.EXTRA_ID);
      clearNotification(peerId, false);
    } else if (action.equals(CustomIntent.ACTION_MISSED_CHAT_NOTIFICATION_CLEAR)) {
      String peerId = intent.getStringExtra(CustomIntent.EXTRA_ID);
      clearNotification(peerId, true);
    } else if (action.equals(CustomIntent.ACTION_CHAT_REPLY)) {
      // The app counts as in the background only when the notification storage sees it as not
      // visible and App also reports it not in the foreground.
      boolean isRunningInBackground = (!VCEngine.getManagers().getData().getNotificationsStorage().checkAppIsVisible()
                                       && !App.isAppForeground());
      if (isRunningInBackground) {
        // getInstance is called for its side effect of creating the singleton before the app state
        // change is started.
        PhoneStateChangeHandler.getInstance();
        EventBus.getDefault().post(new EventStartAppStateChange());
        // The reply waits on the engine executor until the app has started; true makes reply close
        // the app again after sending.
        VCEngine.getExecutor().addRunnableHolder(
            new FutureExecutor.RunnableHolder(() -> reply(intent, true)));
      } else {
        reply(intent, false);
      }
    } else if (action.equals(CustomIntent.ACTION_CHAT_MARK_AS_READ)) {
      markAsRead(intent);
    } else if (action.equals(CustomIntent.ACTION_REJECT_REQUEST)) {
      String peerId = intent.getStringExtra(CustomIntent.EXTRA_PEER_ID);
      // -1 means no notification id was passed, so nothing is cancelled below.
      int notificationId = intent.getIntExtra(CustomIntent.EXTRA_ID, -1);
      int requestType = intent.getIntExtra(CustomIntent.REQUEST_TYPE, 0);
      int participantRole = intent.getIntExtra(CustomIntent.REQUEST_ROLE, -1);
      // requestType is used as an ordinal of Call.NotificationType; a missing extra defaults to 0,
      // the first constant.
      handleRequest(peerId, Call.NotificationType.values()[requestType], false, participantRole);
      if (notificationId != -1) {
        NotifyHelper.getInstance().cancelNotification(notificationId);
      }
    } else if (action.equals(CustomIntent.ACTION_ACCEPT_REQUEST)) {
      String peerId = intent.getStringExtra(CustomIntent.EXTRA_PEER_ID);
      int requestType = intent.getIntExtra(CustomIntent.REQUEST_TYPE, 0);
      int notificationId = intent.getIntExtra(CustomIntent.EXTRA_ID, -1);
      int participantRole = intent.getIntExtra(CustomIntent.REQUEST_ROLE, -1);
      handleRequest(peerId, Call.NotificationType.values()[requestType], true, participantRole);
      if (notificationId != -1) {
        NotifyHelper.getInstance().cancelNotification(notificationId);
      }
    }
    // postSticky keeps the last event so a subscriber registering after this service finishes
    // still receives it.
    EventBus.getDefault().postSticky(new EventNotificationStateChanged(action));
  }

// ---------------------------------------------------------------------------------------------------------------------------------------------------

  public void reply(Intent intent, boolean needCloseApp) {
    // Results are null when the intent did not come from an inline RemoteInput reply.
    Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
    if (remoteInput == null) {
      return;
    }
    String messageText = remoteInput.getString(CustomIntent.KEY_TEXT_REPLY);
    String peerId = intent.getStringExtra(CustomIntent.EXTRA_ID);

    // Nothing is sent, and the app is not closed, when either the text or the peer id is null or
    // empty.
    if (messageText != null && !messageText.isEmpty() && peerId != null && !peerId.isEmpty()) {
      // Any chat that is not peer-to-peer is sent as a group message.
      boolean isGroupChat = !ChatManagerHelper.isP2PChat(peerId);
      MessageSender.INSTANCE.sendTxtMessage(peerId, messageText, isGroupChat);
      if (needCloseApp) {
        EventBus.getDefault().post(new EventCloseApp(false));
      }
    }
  }
}
