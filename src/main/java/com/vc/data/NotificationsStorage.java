/*
 * Builds and posts the app's Android status-bar notifications and starts or stops the app-state
 * notification service. It covers conference requests, missed calls, chat messages, newly added
 * contacts, call-came-back warnings and the overlay-permission prompt. The class wraps the
 * application context so it can resolve strings and resources, and hands building, posting and
 * cancelling to the NotifyHelper singleton. Missed calls and chats are tracked in two maps taken
 * from ChatCallsNotificationsHolder, so a repeat event updates the tracked notification instead of
 * posting a new one. Removing the last tracked entry cancels the shared group summary.
 * startManager registers the instance on EventBus for audio-session events, and stopManager
 * unregisters it.
 */
package com.vc.data;

import compat.ServiceStarter;

import engine.AudioEngine;
import engine.ConferenceManagerHolder;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.d_2;
import androidx.work.impl.WorkManagerImpl;

import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.ContactTab;
import com.vc.data.enums.PeerStatus;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.Call;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.views.AvatarView;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventAudioSessionStarted;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.StatusBarResources;
import com.vc.jnilib.FSM;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ActivitySwitcher;
import com.vc.model.NotifyHelper;
import com.vc.model.VCEngine;
import com.vc.receivers.RunTimeReceiver;
import com.vc.service.NotificationActionService;
import com.vc.utils.ChatUtils;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.convertvalues.Numbers;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.AppName;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class NotificationsStorage extends ContextWrapper implements INotificationsStorage {
  private static final String TAG = NotificationsStorage.class.getSimpleName();
  public static final int appStateNotificationId = 100000;

  /**
   * Extra key used in getActions. Conference and peer-to-peer broadcast intents carry
   * ACTION_REJECT under it, and the leader's end-conference intent carries ACTION_END_CONFERENCE.
   */
  public static final String CONFERENCE_ACTION_KEY = "CONFERENCE_ACTION_KEY";
  public static final String ACTION_REJECT = "action_reject";
  public static final String ACTION_ANSWER = "action_answer";
  public static final String ACTION_END_CONFERENCE = "ACTION_END_CONFERENCE";
  public static final String NOTIFICATION_ACTION_TYPE_OVERLAY_PERMISSION = "action_overlay_permission";
  public static final String NOTIFICATION_ACTION_TYPE_MESSAGE = "action_message";
  public static final String NOTIFICATION_ACTION_TYPE_CALL_BACK = "action_call_back";
  public static final String NOTIFICATION_ACTION_TYPE_CALL_BACK_CONFERENCE = "action_call_back_conference";
  public static final String NOTIFICATION_ACTION_TYPE_P2P_CONFERENCE = "NOTIFICATION_ACTION_TYPE_CALL";
  public static final String NOTIFICATION_ACTION_TYPE_CONFERENCE = "NOTIFICATION_ACTION_TYPE_CONFERENCE";
  /**
   * This holds the same string as NOTIFICATION_TYPE_INCOMING_CALL, so either constant matches
   * wherever these strings are compared.
   */
  public static final String NOTIFICATION_ACTION_TYPE_INCOMING_CALL = "notification_type_incoming_call";
  public static final String NOTIFICATION_ACTION_APP_STATUS = "notification_action_app_status";
  public static final String NOTIFICATION_TYPE_NORMAL = "notification_type_normal";
  public static final String NOTIFICATION_TYPE_CHAT = "notification_type_chat";
  public static final String NOTIFICATION_TYPE_PUSH = "notification_type_push";
  public static final String NOTIFICATION_TYPE_INCOMING_CALL = "notification_type_incoming_call";
  public static final String NOTIFICATION_TYPE_CONFERENCE = "notification_type_conference";
  public static final String NOTIFICATION_TYPE_APP_STATUS = "notification_tpe_app_status";

  public static final String TAG_NOTIFICATION_TYPE = "NotificationType";
  public static final String NOTIFICATION_IS_LOCAL = "Notification is local";
  public static final String NOTIFICATION_IS_PUSH = "Notification is push";

  /**
   * Each holder is the currently posted notification of its kind, or null once cleared. clear()
   * cancels by the holder's id, so a field must be nulled together with its cancellation, or a
   * later clear would cancel a stale id.
   */
  private NotifyHelper.NotifyEventHolder addedContactsNotify;
  private NotifyHelper.NotifyEventHolder logoutNotify;
  private NotifyHelper.NotifyEventHolder placeCallCameBackNotify;
  private NotifyHelper.NotifyEventHolder receiveCallCameBackNotify;
  private NotifyHelper.NotifyEventHolder sentMessagesNotify;
  private final NotifyHelper notifyHelper = NotifyHelper.getInstance();
  /**
   * This id is fixed, so showing the overlay notification again replaces the old one, and
   * hideOverlayViewPermissionNotification can cancel it without stored state.
   */
  public static final int OVERLAY_NOTIFICATION_ID = 20001;
  /**
   * Mirrors the blocked chat ids kept in preferences. It is filled in the constructor and updated
   * by blockChatNotify and unBlockChatNotify, which write the preference first.
   */
  private final Set<String> mBlockedChatNotifyIds = new HashSet<>();
  /**
   * Keyed by peerId for one-to-one chats and by chatId for group chats. The MessagingStyle in each
   * pair keeps growing as further messages arrive for that key.
   */
  private final Map<String, Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle>> mMissedChats;
  /**
   * Keyed by peerId, or by the conference id with the "\c\" prefix. The Integer counts missed
   * calls and starts at 1.
   */
  private final Map<String, Pair<NotifyHelper.NotifyEventHolder, Integer>> mMissedCallsNotifications;
  public static boolean isHeadsUp = true;
  public static boolean onNotificationBackStackBehavior;

  /**
   * Passed as the last createNotification argument for conference requests and missed calls. Chat
   * messages pass 3 or 9 in that position instead.
   */
  public static final int HEADS_UP_NOTIFICATION_PRIORITY = 2;
  /**
   * Written from EventBus on the main thread and read when a chat notification is built. The
   * atomic makes the latest value visible to whichever thread reads it.
   */
  private final AtomicBoolean mAudioSessionStarted = new AtomicBoolean(false);

  public static final String NOTIFICATION_GROUP_CHATS_AND_CALLS = "NOTIFICATION_GROUP_CHATS_AND_CALLS";
  public final Object lock = new Object();
  /**
   * Extra key under which the call-back and chat activity intents built in getActions carry the
   * notification id.
   */
  public static final String EXTRA_NOTIFICATION_ID = "notificationId";

  public NotificationsStorage() {
    // The wrapper is bound to the application context before any field is used. PreferencesManager
    // receives this instance, so it needs that base context.
    super(VCEngine.appInfo().getAppCtx());

    // Blocked ids come from preferences at construction, so every new instance starts from the
    // persisted set.
    mBlockedChatNotifyIds.addAll(new PreferencesManager(this).getNotifyBlockedChatIds());
    // Both maps come from the holder rather than being created here. Whatever collections the
    // holder returns are the ones this class reads and mutates.
    mMissedChats = ChatCallsNotificationsHolder.getInstance().getMissedChats();
    mMissedCallsNotifications = ChatCallsNotificationsHolder.getInstance().getMissedCallsNotifications();
  }



  @Override
  public void configureManager() {
  }

  @Override
  public void startManager() {
    // EventBus throws if the same subscriber is registered twice, so startManager must not run
    // again before stopManager.
    EventBus.getDefault().register(this);
  }

  @Override
  public void stopManager() {
    EventBus.getDefault().unregister(this);
  }

  private IConnectionChangesHandler getConnectionChangesHandler() {
    return VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();
  }

  @Override
  public void showConferenceRequest(int type, String peerId, int value) {
    // TV mode and SDK builds get no conference-request notification at all.
    if (ConfigurationHelper.isAndroidTvMode() || VCEngine.getConfig().isSDK) return;
    // On API 31 and up a PendingIntent must declare its mutability, so these buttons are
    // immutable. Older versions use FLAG_UPDATE_CURRENT.
    int pendingFlag
        = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
        PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    // One id is generated up front and embedded in both button intents, so the service that
    // handles a tap can cancel this exact notification.
    int notifyId = notifyHelper.generateNotificationId();
    Intent intent = new Intent(getApplicationContext(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
    // The delete intent carries the reject action together with the request type and peer id, just
    // like the Reject button.
    Intent deleteIntent = new Intent(getApplicationContext(), NotificationActionService.class);
    deleteIntent.setAction(CustomIntent.ACTION_REJECT_REQUEST);
    deleteIntent.putExtra(CustomIntent.REQUEST_TYPE, type);
    deleteIntent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
    Intent reject = new Intent(getApplicationContext(), NotificationActionService.class);
    Intent accept = new Intent(getApplicationContext(), NotificationActionService.class);
    // The role value is attached only for podium invitations and podium requests. Other request
    // types carry no REQUEST_ROLE extra.
    if (type == Call.NotificationType.ROLE_INVITATION.ordinal()
        || type == Call.NotificationType.ROLE_REQUEST.ordinal()) {
      reject.putExtra(CustomIntent.REQUEST_ROLE, value);
      accept.putExtra(CustomIntent.REQUEST_ROLE, value);
      deleteIntent.putExtra(CustomIntent.REQUEST_ROLE, value);
    }
    ArrayList<NotificationCompat.Action> list = new ArrayList<>();
    // Request codes come from the current time truncated to int, with +1 for Accept. Two requests
    // posted at different moments therefore get distinct PendingIntents, and one cannot overwrite
    // the extras of another under FLAG_UPDATE_CURRENT.
    list.add(new NotificationCompat.Action(0, getResources().getString(R.string.btn_reject),
        PendingIntent.getService(VCEngine.appInfo().getAppCtx(), (int) System.currentTimeMillis(),
            reject.putExtra(CustomIntent.EXTRA_ID, notifyId)
                .putExtra(CustomIntent.EXTRA_PEER_ID, peerId)
                .putExtra(CustomIntent.REQUEST_TYPE, type)
                .setAction(CustomIntent.ACTION_REJECT_REQUEST),
            pendingFlag)));
    list.add(new NotificationCompat.Action(0,
        getResources().getString(R.string.btn_accept),
        PendingIntent.getService(VCEngine.appInfo().getAppCtx(), (int) System.currentTimeMillis() + 1,
            accept.putExtra(CustomIntent.EXTRA_ID, notifyId)
                .putExtra(CustomIntent.EXTRA_PEER_ID, peerId)
                .putExtra(CustomIntent.REQUEST_TYPE, type)
                .setAction(CustomIntent.ACTION_ACCEPT_REQUEST),
            pendingFlag)));
    // Any type outside the four handled ones keeps an empty message, but the notification is still
    // posted.
    String message = "";
    if (type == Call.NotificationType.ENTRY_REQUEST.ordinal()) {
      message = getString(R.string.conference_entrance_request);
    }
    else if (type == Call.NotificationType.ROLE_REQUEST.ordinal()){
      message = getString(R.string.request_to_take_podium);
    }
    else if (type == Call.NotificationType.ROLE_INVITATION.ordinal()) {
      message = getString(R.string.invitation_to_take_podium);
    }
    else if (type == Call.NotificationType.RECORD_REQUEST.ordinal()) {
      message = getString(R.string.record_request);
    }
    String peerDisplayName = LibUtils.getInstance().getDisplayName(peerId);
    NotifyHelper.NotifyEventHolder notifyEventHolder =
        notifyHelper.createNotification(notifyId, intent, deleteIntent,
            getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE),
            getBigIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE),
            getPeerNotifyBigIcon(peerId), message,
            peerDisplayName, message,
            true, false, false, null, 0, 0, null, null, list, 4, HEADS_UP_NOTIFICATION_PRIORITY);
    notifyHelper.notify(notifyEventHolder);
  }

  /**
   * Returns the action buttons for one notification, chosen by action. The intents come from
   * intentInitializer(notificationType), and the cases read entries 0 and 1 from that list. An
   * unknown notificationType gives an empty list, so any case that reads it throws
   * IndexOutOfBoundsException. An unknown action returns an empty list, and a null action throws
   * NullPointerException in the String switch.
   */
  @Override
  public List<NotificationCompat.Action> getActions(String action,
                              String peerId, int notificationId,
                              String notificationType, String... args) {
    ArrayList<NotificationCompat.Action> actionsList = new ArrayList<>();
    // intentInitializer builds new Intent objects on every call, so the putExtra calls below
    // affect only this notification's intents.
    List<Intent> intents = intentInitializer(notificationType);
    String chatId = "";

    AppLogger.i(TAG_NOTIFICATION_TYPE, NOTIFICATION_IS_LOCAL);
    // The reply action needs a mutable PendingIntent so the system can fill in the remote input
    int pendingFlag
        = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

    // Every action here except the reply action uses an immutable PendingIntent on API 31 and up.
    int pendingIntentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

    switch (action) {
      case NOTIFICATION_ACTION_TYPE_OVERLAY_PERMISSION:
        String title = getString(R.string.set_up_string);
        // Opens the system overlay-permission screen scoped to this package through a package:
        // URI.
        Intent overlayPermissionNotificationIntent =
            new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + getPackageName()));
        actionsList.add(new NotificationCompat.Action(R.drawable.ic_setting_menu,
            title, PendingIntent.getActivity(VCEngine.appInfo().getAppCtx(),
            Numbers.generateRandom(1000, 1200), overlayPermissionNotificationIntent, pendingIntentFlag)));
        break;
      case NOTIFICATION_ACTION_TYPE_MESSAGE:
        // chatId stays empty when no argument is given. Chat notifications pass the chat key
        // (peerId or chatId) as the first argument.
        if (args.length > 0) {
          chatId = args[0];
        }
        Intent chat = new Intent(VCEngine.appInfo().getAppCtx(), NotificationActionService.class);
        chat.setAction(CustomIntent.ACTION_CHAT_REPLY);
        chat.putExtra(CustomIntent.EXTRA_ID, chatId);
        chat.putExtra(CustomIntent.EXTRA_NOTIFICATION_ID, notificationId);
        // Marks the reply as coming from a local notification. Push replies are distinguished by
        // this extra.
        chat.putExtra(CustomIntent.EXTRA_NOTIFICATION_IS_PUSH, false);

        String replyLabel = getResources().getString(R.string.btn_reply);
        // The text the user types comes back in the intent results under
        // CustomIntent.KEY_TEXT_REPLY. This is why the PendingIntent above must be mutable.
        RemoteInput remoteInput = new RemoteInput.Builder(CustomIntent.KEY_TEXT_REPLY).setLabel(replyLabel).build();
        NotificationCompat.Action.Builder replyAction =
            new NotificationCompat.Action.Builder(R.drawable.ic_action_btn_chat, getResources().getString(R.string.btn_reply),
                PendingIntent.getService(
                    VCEngine.appInfo().getAppCtx(),
                    (int) System.currentTimeMillis(),
                    chat,
                    pendingFlag));
        replyAction.addRemoteInput(remoteInput);

        actionsList.add(replyAction.build());
        break;
      // Missed one-to-one call. Chat opens intents[1] with the peer under
      // NOTIFICATION_ACTION_TYPE_MESSAGE, and Call opens intents[0] with the peer under
      // NOTIFICATION_ACTION_TYPE_CALL_BACK. Their request codes differ by 1, so the two
      // PendingIntents stay separate.
      case NOTIFICATION_ACTION_TYPE_CALL_BACK:
        actionsList.add(new NotificationCompat.Action(R.drawable.ic_action_btn_chat,
            getResources().getString(R.string.btn_chat),
            PendingIntent.getActivity(
                VCEngine.appInfo().getAppCtx(),
                (int) System.currentTimeMillis(),
                intents.get(1)
                    .putExtra(NotificationsStorage.NOTIFICATION_ACTION_TYPE_MESSAGE, peerId)
                    .putExtra(EXTRA_NOTIFICATION_ID, notificationId),
                pendingIntentFlag
            )));
        actionsList.add(
            new NotificationCompat.Action(R.drawable.ic_action_btn_call_back, getResources().getString(R.string.btn_call),
                PendingIntent.getActivity(
                    VCEngine.appInfo().getAppCtx(),
                    (int) System.currentTimeMillis() + 1,
                    intents.get(0)
                        .putExtra(NotificationsStorage.NOTIFICATION_ACTION_TYPE_CALL_BACK, peerId)
                        .putExtra(EXTRA_NOTIFICATION_ID, notificationId),
                    pendingIntentFlag
                ))
        );
        break;
      // A missed conference call gets only a Call button. peerId here is the prefixed conference
      // key passed in by showCallMissedNotification.
      case NOTIFICATION_ACTION_TYPE_CALL_BACK_CONFERENCE:
        actionsList.add(new NotificationCompat.Action(R.drawable.ic_action_btn_call_back,
            getResources().getString(R.string.btn_call),
            PendingIntent.getActivity(
                VCEngine.appInfo().getAppCtx(),
                (int) System.currentTimeMillis(),
                intents.get(0)
                    .putExtra(NotificationsStorage.NOTIFICATION_ACTION_TYPE_CALL_BACK, peerId)
                    .putExtra(EXTRA_NOTIFICATION_ID, notificationId),
                pendingIntentFlag)));
        break;
      case NOTIFICATION_ACTION_TYPE_CONFERENCE:
        // Both conference broadcasts share the same action and receiver component. Using
        // leaveRequestCode and leaveRequestCode + 1 keeps them as separate PendingIntents. With
        // one code, FLAG_UPDATE_CURRENT would let the end-conference extra replace the leave
        // extra.
        int leaveRequestCode = Numbers.generateRandom(1000, 1200);
        actionsList.add(new NotificationCompat.Action(R.drawable.ic_action_btn_reject,
            getString(R.string.leave),
            PendingIntent.getBroadcast(
                VCEngine.appInfo().getAppCtx(),
                leaveRequestCode,
                intents.get(0)
                    .putExtra(NotificationsStorage.CONFERENCE_ACTION_KEY, NotificationsStorage.ACTION_REJECT),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT)));
        // Only the conference leader also gets an End conference button, which uses the second
        // intent from the list.
        if (LibUtils.getInstance().getParticipantInfo(MyProfile.getMyId()).isLeader()) {
          actionsList.add(new NotificationCompat.Action(R.drawable.ic_action_btn_reject,
              getString(R.string.end_conference),
              PendingIntent.getBroadcast(
                  VCEngine.appInfo().getAppCtx(),
                  leaveRequestCode + 1,
                  intents.get(1)
                      .putExtra(NotificationsStorage.CONFERENCE_ACTION_KEY, NotificationsStorage.ACTION_END_CONFERENCE),
                  Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT)));
        }
        break;
      case NOTIFICATION_ACTION_TYPE_INCOMING_CALL:
        // Once the conference room exists no buttons are added, and the caller receives an empty
        // list.
        if (!Call.STATE_CONFERENCE_ROOM_CREATED) {
          // Reject is a broadcast to RunTimeReceiver and Answer opens the call activity. A
          // broadcast PendingIntent and an activity PendingIntent are distinct even if the random
          // request codes collide.
          actionsList.add(new NotificationCompat.Action(R.drawable.ic_action_btn_reject,
              getResources().getString(R.string.btn_reject),
              PendingIntent.getBroadcast(
                  VCEngine.appInfo().getAppCtx(),
                  Numbers.generateRandom(1000, 1200),
                  intents.get(1)
                      .putExtra(NotificationsStorage.NOTIFICATION_ACTION_TYPE_INCOMING_CALL, ACTION_REJECT),
                  pendingIntentFlag)));
          actionsList.add(new NotificationCompat.Action(R.drawable.ic_action_btn_call_back,
              getResources().getString(R.string.btn_answer),
              PendingIntent.getActivity(
                  VCEngine.appInfo().getAppCtx(),
                  Numbers.generateRandom(1000, 1200),
                  intents.get(0)
                      .putExtra(NotificationsStorage.NOTIFICATION_ACTION_TYPE_INCOMING_CALL, ACTION_ANSWER),
                  pendingIntentFlag)));
        }
        break;
      // The hang-up button sends the same reject extra under CONFERENCE_ACTION_KEY as the
      // conference Leave button, using the first intent from the list.
      case NOTIFICATION_ACTION_TYPE_P2P_CONFERENCE:
        actionsList.add(new NotificationCompat.Action(R.drawable.ic_action_btn_reject,
            getString(R.string.hangup_call_dialog_title),
            PendingIntent.getBroadcast(
                VCEngine.appInfo().getAppCtx(),
                Numbers.generateRandom(1000, 1200),
                intents.get(0)
                    .putExtra(NotificationsStorage
                        .CONFERENCE_ACTION_KEY, NotificationsStorage.ACTION_REJECT),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT)));
        break;
    }
    return actionsList;
  }

  /**
   * Service intent with the action that clears the new-contacts row, used as that notification's
   * delete intent.
   */
  private Intent getNewContactNotifyDeleteIntent() {
    Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), NotificationActionService.class);
    intent.setAction(CustomIntent.ACTION_CLEAR_NEW_CONTACT_NOTIFICATION_ROW);
    return intent;
  }

  @Override
  public void clearAll() {
    // Clears every singular notification plus the added-contacts and sent-messages entries. The
    // app-state service is asked to stop through stopAppStateNotify.
    clearNotify(NotifyType.RECEIVE_CALL_CAME_BACK);
    clearNotify(NotifyType.PLACE_CALL_CAME_BACK);
    clearNotify(NotifyType.APP_STATE);
    stopAppStateNotify();
    clearNotify(NotifyType.LOGOUT);
    clearPeerAddedNotify();
    clearSentMessagesNotify();
  }

  @Override
  public void clearNotify(NotifyType notifyType) {
    // The field is read and then nulled before cancelling, so the next create for that type starts
    // fresh. Types that have no field leave holder null, and clear() ignores null.
    NotifyHelper.NotifyEventHolder holder = null;
    switch (notifyType) {
      case LOGOUT:
        holder = logoutNotify;
        logoutNotify = null;
        break;
      case PLACE_CALL_CAME_BACK:
        holder = placeCallCameBackNotify;
        placeCallCameBackNotify = null;
        break;
      case RECEIVE_CALL_CAME_BACK:
        holder = receiveCallCameBackNotify;
        receiveCallCameBackNotify = null;
        break;
      case APP_STATE:
        stopAppStateNotify();
        break;
      case CALL_HISTORY:
      case REJECTED_CALL_CAME_BACK:
      case AUTOLOGIN_FAILED:
      case NEW_CONTACTS_ADDED:
        break;
    }
    clear(holder);
  }

  @Override
  public void clearPeerAddedNotify() {
    clear(addedContactsNotify);
    addedContactsNotify = null;
  }

  @Override
  public void clearSentMessagesNotify() {
    clear(sentMessagesNotify);
    sentMessagesNotify = null;
  }

  @Override
  public void updatePeerAddedNotify(HashSet<String> newPeers) {
    // New-contact notifications are shown only while logged in to the online service, and the
    // method otherwise returns without touching the current notification.
    if (getConnectionChangesHandler().getLoginState() != AppLoginState.LOGGED_IN) return;
    if (getConnectionChangesHandler().getServerType() != ServerType.ONLINE_SERVICE) return;
    int peerCount = 0;
    String title   = "";
    String message = "";
    Intent intent = null;
    Bitmap bigIcon = null;
    HashSet<String> identifiers = new HashSet<>();

    // Merge with the peers already shown in the current notification
    if (addedContactsNotify != null) {
      // The cast holds because the tag is only ever set from identifiers at the end of this
      // method.
      HashSet<String> tag = (HashSet<String>) addedContactsNotify.getTag();
      if (tag != null)  identifiers.addAll(tag);
    }
    identifiers.addAll(newPeers);
    peerCount = identifiers.size();

    // An empty merge, with no earlier notification and an empty newPeers, removes any notification
    // still showing.
    if (peerCount == 0) {
      clearPeerAddedNotify();
      return;
    }
    ArrayList<String> idList = new ArrayList<>(identifiers);

    // id is the first entry in HashSet iteration order, while name1 is the alphabetically first
    // name after sorting. With a single peer both refer to the same contact.
    String id = idList.get(0);
    ArrayList<String> peerNameList = new ArrayList<>();
    ArrayList<String> peerNameList2 = new ArrayList<>();
    for (String userIdentifier : idList) {
      // getDisplayName throws IllegalArgumentException for an empty name, so one peer without a
      // display name aborts the whole update.
      String name = getDisplayName(userIdentifier);
      String personName = getResources().getString(R.string.added_contact) + " " + name;
      peerNameList2.add(personName);
      peerNameList.add(name);
    }
    // Only the plain names are sorted. The "added contact" lines in peerNameList2 keep hash order.
    if (peerNameList.size() > 1) {
      Collections.sort(peerNameList);
    }
    String name1 = peerNameList.get(0);
    StringBuilder sb = new StringBuilder();
    AppLogger.d(TAG, "updatePeerAddedNotify: PeerCount " + peerCount);
    if (peerCount == 1) {
      // A single peer who is not in the address book removes the notification instead of showing
      // it.
      if (!MyProfile.getContacts().isInAb(idList.get(0))) {
        clearPeerAddedNotify();
        return;
      }
      else {
        intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, id);
        bigIcon = getPeerNotifyBigIcon(idList.get(0));
        title = getString(R.string.one_new_contact_added);
        sb.append(getString(R.string.has_joined_you_in_prilavel, name1,
            getString(R.string.app_name)));
      }
    }
    else {
      intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.ADDRESS_BOOK));
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setAction(CustomIntent.ACTION_OPEN_AB);
      intent.putExtra(getString(R.string.extra_activity_for_open_state),
          ContactTab.AddressBook.toInt());
      intent.putExtra(getString(R.string.extra_notification_type),
          NotifyType.NEW_CONTACTS_ADDED.ordinal());
      intent.putExtra(CustomIntent.EXTRA_PEER_ID, id);
      bigIcon = BitmapFactory.decodeResource(getResources(),
          getBigIconId(StatusBarResources.StatusBarResource.NEW_CONTACT_ADDED));
      title = AppName.format(R.string.added_new_contacts_val2);
      // Joins the sorted names with commas and no spaces, then adds a space and the joined text.
      // For example, "Bob" and "Ann" become "Ann,Bob " followed by that text.
      for (int i = 0; i < peerCount; i++) {
        sb.append(peerNameList.get(i));
        if (i < peerCount - 1) {
          sb.append(",");
        }
      }
      sb.append(" ");
      sb.append(AppName.format(R.string.joined_you_in_prilavel));
    }
    message = sb.toString();
    // In normal mode sound is on and vibration off. In vibrate mode both are on, and in silent
    // mode both are off.
    int ringerMode = PrilavelAudioManager.Instance().GetRingerMode();
    boolean vibrate = ringerMode == AudioManager.RINGER_MODE_VIBRATE;
    boolean sound = ringerMode != AudioManager.RINGER_MODE_SILENT;

    addedContactsNotify = notifyHelper.createNotification(
        intent,
        getNewContactNotifyDeleteIntent(),
        getIconId(StatusBarResources.StatusBarResource.NEW_CONTACT_ADDED),
        getBigIconId(StatusBarResources.StatusBarResource.NEW_CONTACT_ADDED),
        bigIcon,
        title,
        title,
        message,
        true,
        sound,
        vibrate,
        0,
        peerCount,
        title,
        peerNameList2,
        null,
        0,
        4
    );
    // Storing the shown ids as the tag lets the next call merge with them.
    addedContactsNotify.setTag(identifiers);
    notifyHelper.notify(addedContactsNotify);
    AppLogger.d(TAG, "updatePeerAddedNotify. title = " + title + " message = " + message);
  }

  @Override
  public void createNotify(NotifyType type, String title, String msg, String tickerText, String subText) {
    AppLogger.i(TAG, "createNotify. type = " + type + " title = " + title + " text = " + msg + " tickerText = " + tickerText);
    // Logs the conference state before every create, whatever the type.
    getConferenceManager().printConferenceState();

    switch (type) {
      case PLACE_CALL_CAME_BACK:
        // The previous notification of this kind is cancelled first, so at most one
        // place-call-came-back notification is tracked at a time.
        clearNotify(NotifyType.PLACE_CALL_CAME_BACK);
        Intent conferenceIntent = new Intent(VCEngine.appInfo().getAppCtx(),
            VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
        // Tapping reorders an existing call activity to the front rather than stacking a new one.
        conferenceIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        placeCallCameBackNotify = notifyHelper.createNotification(
            conferenceIntent,
            null,
            getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE),
            getBigIconId(StatusBarResources.StatusBarResource.WARNING),
            null,
            tickerText,
            title,
            msg,
            true,
            false,
            false,
            0,
            0,
            null,
            null,
            null,
            NotificationCompat.PRIORITY_DEFAULT,
            1
        );
        notifyHelper.notify(placeCallCameBackNotify);
        break;
      case RECEIVE_CALL_CAME_BACK:
        // Same steps as the place-call case, but this fills receiveCallCameBackNotify.
        clearNotify(NotifyType.RECEIVE_CALL_CAME_BACK);
        Intent conferenceIntent2 = new Intent(VCEngine.appInfo().getAppCtx(),
            VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
        conferenceIntent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        receiveCallCameBackNotify = notifyHelper.createNotification(
            conferenceIntent2,
            null,
            getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE),
            getBigIconId(StatusBarResources.StatusBarResource.WARNING),
            null,
            tickerText,
            title,
            msg,
            true,
            false,
            false,
            0,
            0,
            null,
            null,
            null,
            NotificationCompat.PRIORITY_DEFAULT,
            1
        );
        notifyHelper.notify(receiveCallCameBackNotify);
        break;
    }
  }

  @Override
  public void updateAppStateNotify() {
    final PreferencesManager preferencesManager = new PreferencesManager(this);
    IConferenceManager conferenceManager = ConferenceManagerHolder.getConferenceManager();
    boolean shouldShowStatusNotification =
        preferencesManager.isShowAppStatus();
    // Fake place and receive calls count like real ones, so any active or pending call keeps the
    // service running.
    boolean inConference = conferenceManager.isConference();
    boolean placeCall = conferenceManager.isPlaceCall() || conferenceManager.isPlaceFakeCall();
    boolean receiveCall = conferenceManager.isReceiveCall() || conferenceManager.isReceiveFakeCall();
    if (inConference || placeCall || receiveCall) {
      updateService(true);
    }
    else if (shouldShowStatusNotification && VCEngine.getManagers().getAppLogic()
        .getConnectionChangesHandler().isLoggedInOnlineMode()) {
      updateService(true);
    }
  }

  // Android 12+ goes through WorkManager, older versions start or stop the service directly
  private void updateService(boolean start) {
    Context context = getApplicationContext();
    Intent intent = new Intent(getApplicationContext(), NotificationsService.class);
    // On API 31 and up the service is not touched here. A OneTimeWorkRequest for
    // NotificationsWorker is built from the start value and enqueued through WorkManagerImpl.
    if (Build.VERSION.SDK_INT >= 31) {
      d_2.a dataBuilder = new d_2.a();
      dataBuilder.d(start);
      d_2 data = dataBuilder.a();
      OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotificationsWorker.class).h();
      OneTimeWorkRequest request = builder.a().i(data).build();
      WorkManagerImpl wm = WorkManagerImpl.getInstance(context);
      wm.b(Collections.singletonList(request));
    }
    else if (Build.VERSION.SDK_INT >= 26) {
      intent.putExtra("stop", !start);
      ServiceStarter.startForegroundService(context, intent);
    }
    else {
      // Below API 26 the service is simply started or stopped.
      if (start) context.startService(intent);
      else  context.stopService(intent);
    }
  }

  @Override
  public void stopAppStateNotify() {
    updateService(false);
  }

  @Override
  public void updateAutologinFailedNotify() {
  }

  private int getBigIconId(StatusBarResources.StatusBarResource resource) {
    return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getBigIconId(resource);
  }

  private int getIconId(StatusBarResources.StatusBarResource resource) {
    return VCEngine.appInfo().getGuiHelper().getStatusBarResources().getIconId(resource);
  }

  private void clear(NotifyHelper.NotifyEventHolder holder) {
    // Null-safe, so clearing a type that was never shown is a no-op.
    if (holder != null) notifyHelper.cancelNotification(holder.id);
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }

  /**
   * Returns an avatar sized to the system's large notification icon width. It returns null for a
   * null or empty id, or when hasHoneycomb is false. The chat and missed-call paths pass the
   * result to Objects.requireNonNull, so a null avatar there throws NullPointerException.
   */
  public static Bitmap getPeerNotifyBigIcon(String id) {
    Bitmap bigIcon = null;
    if (OsVersionInfo.hasHoneycomb() && (id != null && !id.isEmpty())) {
      int defaultIdentifierIconWidth =
          VCEngine.appInfo().getAppCtx().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
      bigIcon = AvatarHelper.getUserAvatar(id,defaultIdentifierIconWidth);
    }
    return bigIcon;
  }

  private IConferenceManager getConferenceManager() {
    return ConferenceManagerHolder.getConferenceManager();
  }

  @Override
  public void showCallMissedNotification(String peerId, boolean isConference, String conferenceId, String conferenceTitle) {
    // Both TV mode and SDK builds skip missed-call notifications.
    if (ConfigurationHelper.isAndroidTvMode()) return;
    if (VCEngine.getConfig().isSDK) return;

    Bitmap bigIcon;
    String displayString, message, mapKey = peerId;

    // Conference ids are keyed with the "\c\" prefix
    if (isConference) {
      // For example, conferenceId "abc" becomes "\c\abc", while an id that already has the prefix
      // is kept. A null conferenceId with isConference set throws NullPointerException here.
      mapKey = !conferenceId.startsWith("\\c\\")
          ? "\\c\\".concat(conferenceId) : conferenceId;
    }
    // A tracked entry for this key is updated in place, and its holder is reposted under its
    // original id.
    if (mMissedCallsNotifications.get(mapKey) != null) {

      Pair<NotifyHelper.NotifyEventHolder, Integer> pair = mMissedCallsNotifications.get(mapKey);
      Objects.requireNonNull(pair);
      // The count goes up by one per call. A second missed call from the same peer yields 2, which
      // is formatted into the missed_calls_content string.
      int count = pair.second + 1;
      NotifyHelper.NotifyEventHolder holder = pair.first;
      pair = new Pair<>(holder, count);
      // An empty peerId or the last connection server means the call came from a conference, so a
      // round multi-avatar built from the conference key stands in for the peer avatar.
      boolean conferenceLike = peerId.isEmpty()
          || peerId.equals(new PreferencesManager(this).getLastPerformConnectionServer());
      if (conferenceLike) {
        bigIcon = VCEngine.appInfo().getGuiHelper()
            .getRoundBitmap(AvatarHelper
                .getMultiAvatar(
                    mapKey,
                    100,
                    AvatarView.AvatarType.CONFERENCE,
                    ""
                ));
      }
      else bigIcon = getPeerNotifyBigIcon(peerId);
      if (conferenceLike) {
        displayString = conferenceTitle == null || conferenceTitle.isEmpty()
            ? LibUtils.getInstance().getDisplayName(mapKey) : conferenceTitle;
      }
      else displayString = getJniManager().GetDisplayName(peerId);
      message =  String.format(getResources().getString(R.string.missed_calls_content), String.valueOf(count));

      // The incremented count is stored only when a display name was found. With an empty name the
      // map keeps the old count and nothing is reposted.
      if (!displayString.isEmpty()) {
        Person.Builder person = new Person.Builder();
        person.setName(displayString);
        Objects.requireNonNull(bigIcon);
        person.setIcon(IconCompat.e(bigIcon));
        Person bN = person.build();

        // A fresh MessagingStyle replaces the old one, so the notification shows only the latest
        // count message and not a history.
        final NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle(bN);

        final NotificationCompat.MessagingStyle.Message message1 = new NotificationCompat.MessagingStyle.Message(
            message,
            System.currentTimeMillis(),
            bN
        );

        messagingStyle.addMessage(message1);

        holder.builder.setStyle(messagingStyle);
        mMissedCallsNotifications.put(mapKey, pair);
        notifyHelper.notify(holder);
      }
    }
    else {
      // The order matters. The summary must exist before showGroupSummaryIfNeed can post it, and
      // posting happens only while both maps are still empty, so before this key is stored.
      initGroupSummaryIfNeed();
      showGroupSummaryIfNeed();
      PreferencesManager preferencesManager  = new PreferencesManager(this);
      Intent intent = new Intent(VCEngine.appInfo().getAppCtx(),
          VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL_HISTORY));
      // Tapping opens call history on the calls list, with the key under EXTRA_ID.
      intent.putExtra("EXTRA_HISTORY_TYPE", CustomIntent.EXTRA_HISTORY_TYPE_CALLS);
      intent.putExtra(CustomIntent.EXTRA_ID, mapKey);

      if (isConference) {
        message = getResources().getString(R.string.msg_missed_invitation);
      }
      else {
        message = getResources().getString(R.string.msg_missed_call);
      }
      // Same conference test as above. An empty peer or the last connection server uses the
      // conference avatar and title.
      if (peerId.isEmpty() || peerId.equals(preferencesManager.getLastPerformConnectionServer())) {
        bigIcon = VCEngine.appInfo().getGuiHelper()
            .getRoundBitmap(
                AvatarHelper.getMultiAvatar(
                    mapKey,
                    100,
                    AvatarView.AvatarType.CONFERENCE,
                    ""));
        if (conferenceTitle == null || conferenceTitle.isEmpty()) {
          displayString = LibUtils.getInstance().getDisplayName(mapKey);
        }
        else displayString = conferenceTitle;
      }
      else {
        bigIcon = getPeerNotifyBigIcon(peerId);
        displayString = LibUtils.getInstance().getDisplayName(peerId);
      }
      // The delete intent carries mapKey so its handler can identify the tracked entry.
      Intent callHistoryClearIntent = new Intent(VCEngine.appInfo().getAppCtx(), NotificationActionService.class);
      callHistoryClearIntent.setAction(CustomIntent.ACTION_MISSED_CALL_NOTIFICATION_CLEAR);
      callHistoryClearIntent.putExtra(CustomIntent.EXTRA_ID, mapKey);

      int notifyId = notifyHelper.generateNotificationId();
      // notifyId is passed both to the holder and to getActions, so the action intents reference
      // the same notification. NOTIFICATION_TYPE_NORMAL supplies the two address-book intents that
      // the call-back cases need.
      NotifyHelper.NotifyEventHolder holder = notifyHelper.createNotification(
          notifyId,
          intent,
          callHistoryClearIntent,
          getIconId(StatusBarResources.StatusBarResource.CALL_MISSED),
          getBigIconId(StatusBarResources.StatusBarResource.CALL_MISSED),
          bigIcon,
          "",
          displayString,
          message,
          false,
          false,
          false,
          0,
          0,
          displayString,
          null,
          getActions(isConference ? NOTIFICATION_ACTION_TYPE_CALL_BACK_CONFERENCE : NOTIFICATION_ACTION_TYPE_CALL_BACK, mapKey, notifyId, NOTIFICATION_TYPE_NORMAL),
          0,
          HEADS_UP_NOTIFICATION_PRIORITY
      );
      holder.builder.n();
      // The notification is posted and tracked only when a display name exists, and the tracked
      // count starts at 1.
      if (!displayString.isEmpty()) {
        Person.Builder person = new Person.Builder();
        person.setName(displayString);
        Objects.requireNonNull(bigIcon);
        person.setIcon(IconCompat.e(bigIcon));
        Person bN = person.build();

        final NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle(bN);

        final NotificationCompat.MessagingStyle.Message message1 = new NotificationCompat.MessagingStyle.Message(
            message,
            System.currentTimeMillis(),
            bN
        );

        messagingStyle.addMessage(message1);

        holder.builder.setStyle(messagingStyle);
        mMissedCallsNotifications.put(mapKey, Pair.create(holder, 1));
        notifyHelper.notify(holder);
      }
    }
  }

  /**
   * The summary holder is kept in ChatCallsNotificationsHolder after cancelling, so
   * showGroupSummaryIfNeed can post it again later.
   */
  private void hideGroupSummaryIfNeed () {
    if (ChatCallsNotificationsHolder.getInstance().getSummaryNotification() != null) {
      // The summary is cancelled only when neither missed chats nor missed calls remain.
      if (mMissedChats.size() == 0 && mMissedCallsNotifications.size() == 0) {
        notifyHelper.cancelNotification(
            ChatCallsNotificationsHolder.getInstance().getSummaryNotification().id);
      }
    }
  }

  private void showGroupSummaryIfNeed() {
    if (ChatCallsNotificationsHolder.getInstance().getSummaryNotification() != null) {
      // The summary is posted only when both maps are empty, which is the moment before the first
      // tracked notification is stored. While entries exist it is left as it is.
      if (mMissedChats.size() == 0 && mMissedCallsNotifications.size() == 0) {
        notifyHelper.notify(ChatCallsNotificationsHolder.getInstance().getSummaryNotification());
      }
    }
  }

  private void initGroupSummaryIfNeed() {
    // The summary is created once and kept in the holder singleton. Tapping it opens the address
    // book, reordering an existing instance to the front.
    if (ChatCallsNotificationsHolder.getInstance().getSummaryNotification() == null) {
      Intent intent = new Intent(VCEngine.appInfo().getAppCtx(),
          VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.ADDRESS_BOOK));
      intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
      NotifyHelper.NotifyEventHolder holder = notifyHelper.createNotification(
          intent,
          null,
          getIconId(StatusBarResources.StatusBarResource.ONLINE),
          getBigIconId(StatusBarResources.StatusBarResource.ONLINE),
          null,
          getString(R.string.app_name),
          getString(R.string.app_name),
          getString(R.string.app_name),
          false,
          false,
          false,
          null,
          0,
          0,
          null,
          null,
          null,
          3,
          5
      );
      holder.builder.n();
      holder.builder.o();
      ChatCallsNotificationsHolder.getInstance().setSummaryNotification(holder);
    }
  }

  @Override
  public void showChatMessageNotification(String peerId, boolean isChat, String chatId, JniChatItem jniChatItem) {
    if (ConfigurationHelper.isAndroidTvMode()) return;
    if (VCEngine.getConfig().isSDK) return;
    // Do-not-disturb status suppresses every chat notification.
    if (new PeerStatusHelper().getMyProfileStatusInfo().getPeerStatus() == PeerStatus.DND) {
      return;
    }

    // When the user blocks unknown senders, messages from peers outside the address book are
    // dropped.
    if (new PreferencesManager(VCEngine.appInfo().getAppCtx()).isBlockUnknownSourceMsg() && !MyProfile.getContacts().isInAb(peerId)) {
      return;
    }
    String text = "";
    // Media items show a fixed label in place of their content. Renaming shows a server message
    // when the sender's display name equals the server id, and otherwise names the sender.
    switch (jniChatItem.type) {
      case ITLocation:
        text = getString(R.string.notification_chat_location);
        break;
      case ITImage:
        text = getString(R.string.notification_chat_photo);
        break;
      case ITVideo:
        text = getString(R.string.notification_chat_video);
        break;
      case ITFile:
        text = getString(R.string.notification_chat_file);
        break;
      case ITVoice:
        text = getString(R.string.notification_chat_voice);
        break;
      case ITEditChatTitle:
        if (LibUtils.getInstance().getDisplayName(peerId).equals(FSM.GetSID())) {
          text = getString(R.string.chat_action_server_changed_chat_name);
        }
        else {
          text = getString(R.string.chat_action_changed_chat_name, LibUtils.getInstance().getDisplayName(peerId));
        }
        break;
      default:
        text = jniChatItem.text;
        break;
    }
    // An item that maps to empty text posts nothing.
    if (text.isEmpty()) {
      return;
    }
    String notificationMessage = ChatUtils.makeNotificationString(text);

    int priority = 3;
    // Priority is 3 normally and 9 while an audio session is running. It is applied only when a
    // new entry is created, not when messages are appended.
    if (mAudioSessionStarted.get()) priority = 9;

    // Group messages, where isChat is false, are prefixed with the sender's name, such as "Ann: "
    // before the formatted text. Title edits are not prefixed because their text already names the
    // actor.
    String showingMessage =
        !isChat && jniChatItem.type != JniChatTypes.ItemType.ITEditChatTitle
            ? LibUtils.getInstance().getDisplayName(peerId) + ": " + notificationMessage
            : notificationMessage;
    // For an existing chat, the message is appended to the stored style using that style's user,
    // and the notification is reposted with the same tag and holder so it updates in place.
    if (mMissedChats.get(isChat ? peerId : chatId) != null) {
      Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> pair =
          mMissedChats.get(isChat ? peerId : chatId);
      Objects.requireNonNull(pair);
        pair.second.addMessage(new NotificationCompat.MessagingStyle.Message(
            showingMessage,
            System.currentTimeMillis(),
            pair.second.getUser())
        );
      notifyHelper.notifyWithTag(isChat ? peerId : chatId,pair.first);
    }
    else {
      initGroupSummaryIfNeed();
      showGroupSummaryIfNeed();
      ChatPage chatPage;
      // A group ChatPage is built from the chat's title and participants, and a one-to-one page
      // from the peer and chat ids.
      if (!isChat) {
        chatPage = new ChatPage(chatId,
            ChatManagerHelper.getGroupChatTitle(chatId),
            ChatManagerHelper.getParticipants(chatId)
        );
      }
      else {
        chatPage = new ChatPage(peerId, chatId);
      }
      Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT));
      intent.addFlags(intent.getFlags()|Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("CHAT", chatPage);

      Bitmap bigIcon;
      // This branch runs only for group chats, where isChat is false, so the multi-avatar key is
      // always chatId.
      if (!isChat) {
        bigIcon = VCEngine.appInfo().getGuiHelper()
            .getRoundBitmap(AvatarHelper
                .getMultiAvatar(
                    isChat ? peerId : chatId,
                    100,
                    AvatarView.AvatarType.CHAT,
                    ""
                ));
      } else {
        bigIcon = getPeerNotifyBigIcon(peerId);
      }

      Intent deleteIntent = new Intent(VCEngine.appInfo().getAppCtx(), NotificationActionService.class);
      deleteIntent.setAction(CustomIntent.ACTION_MISSED_CHAT_NOTIFICATION_CLEAR);
      deleteIntent.putExtra(CustomIntent.EXTRA_ID, isChat ? peerId : chatId);
      String uTitle = isChat ? LibUtils.getInstance().getDisplayName(peerId) : ChatManagerHelper.getGroupChatTitle(chatId);
      int notifyId = notifyHelper.generateNotificationId();
      // The tag equals the map key. removeNotification cancels with this tag, because the
      // notification is posted with notifyWithTag.
      String tag = isChat ? peerId : chatId;
      NotifyHelper.NotifyEventHolder holder = notifyHelper.createNotification(
          notifyId,
          intent,
          deleteIntent,
          getIconId(StatusBarResources.StatusBarResource.MSG),
          getBigIconId(StatusBarResources.StatusBarResource.MSG),
          bigIcon,
          "",
          uTitle,
          showingMessage,
          false,
          false,
          false,
          0,
          0,
          uTitle,
          null,
          getActions(NOTIFICATION_ACTION_TYPE_MESSAGE, peerId, notifyId, NOTIFICATION_TYPE_CHAT, tag),
          0,
          priority);

      Person.Builder person = new Person.Builder();
      person.setName(uTitle);
      // A null avatar, for example from an empty peerId, throws here before anything is posted or
      // tracked.
      Objects.requireNonNull(bigIcon);
      person.setIcon(IconCompat.e(bigIcon));
      Person bN = person.build();

      final NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle(bN);

      final NotificationCompat.MessagingStyle.Message message = new NotificationCompat.MessagingStyle.Message(
          showingMessage,
          System.currentTimeMillis(),
          bN
      );

      messagingStyle.addMessage(message);

      holder.builder.setStyle(messagingStyle);
      holder.builder.n();
      holder.builder.u();
      // Storing the style lets later messages for the same key be appended to it.
      mMissedChats.put(isChat ? peerId : chatId, new Pair<>(holder, messagingStyle));
      notifyHelper.notifyWithTag(tag, holder);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventAudioSessionStarted event) {
    mAudioSessionStarted.set(event.Started);
  }

  private JniMethodConvention getJniManager() {
    return AudioEngine.getJniManager();
  }

  /**
   * Unlike a plain lookup, this throws IllegalArgumentException on an empty name.
   * updatePeerAddedNotify relies on it and does not catch it.
   */
  private String getDisplayName(String
                                    userIdentifier) {
    String displayName = getJniManager().GetDisplayName(userIdentifier);
    if (TextUtils.isEmpty(displayName)) {
      throw new IllegalArgumentException("displayName = " + displayName);
    }
    return displayName;
  }

  @Override
  public void onNotificationRemoved(String tag, boolean isChat) {
    if (isChat) mMissedChats.remove(tag);
    else mMissedCallsNotifications.remove(tag);
    hideGroupSummaryIfNeed();
  }

  @Override
  public void removeNotification(String tag, boolean isChat) {
    // && binds tighter than ||, so this returns early when the tag is not tracked in the map
    // selected by isChat.
    if (isChat && mMissedChats.get(tag) == null || !isChat && mMissedCallsNotifications.get(tag) == null) {
      return;
    }
    if (isChat) {
      Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> pair = mMissedChats.get(tag);
      Objects.requireNonNull(pair);
      // Chat notifications were posted with a tag, so they are cancelled with the same tag and id.
      // Missed calls were posted without a tag.
      notifyHelper.cancelNotificationWithTag(tag, pair.first.id);
    }
    else {
      Pair<NotifyHelper.NotifyEventHolder, Integer> pair = mMissedCallsNotifications.get(tag);
      Objects.requireNonNull(pair);
      notifyHelper.cancelNotification(pair.first.id);
    }
    onNotificationRemoved(tag, isChat);
  }

  @Override
  public void unBlockChatNotify(String tag) {
    PreferencesManager preferencesManager = new PreferencesManager(this);
    // The preference is updated first and then the in-memory set. Removing an id that is not
    // present changes nothing.
    preferencesManager.unBlockChatNotifyPref(tag);
    mBlockedChatNotifyIds.remove(tag);
  }

  @Override
  public void blockChatNotify(String tag) {
    PreferencesManager preferencesManager = new PreferencesManager(this);
    // The set ignores duplicates, so blocking twice leaves one entry.
    preferencesManager.blockChatNotifyPref(tag);
    mBlockedChatNotifyIds.add(tag);
  }

  /**
   * Builds fresh intents on every call. NORMAL, PUSH, CONFERENCE and INCOMING_CALL give two each,
   * APP_STATUS gives one, and any other type gives none. getActions indexes this list by position.
   */
  private List<Intent> intentInitializer(String type) {
    ArrayList<Intent> arrayList = new ArrayList<>();
    ComponentName serviceName = new ComponentName(getApplicationContext(), RunTimeReceiver.class);
    switch (type) {
      case NOTIFICATION_TYPE_NORMAL:
        for (int i = 0; i < 2; i++) {
          arrayList.add(new Intent(this,
              VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.ADDRESS_BOOK)));
        }
        break;
      case NOTIFICATION_TYPE_PUSH:
        for (int i = 0; i < 2; i++) {
          arrayList.add(
              new Intent( this,
                  VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.ADDRESS_BOOK))
                  .setAction(CustomIntent.GCM_NOTIFICATION_MISSED_CALLS_ON_BUTTON_CLICK)
          );
        }
        break;
      case NOTIFICATION_TYPE_CONFERENCE:
        // Two separate instances are needed because getActions puts different extras on each. They
        // target RunTimeReceiver explicitly through the component name.
        arrayList.add(
            new Intent(NOTIFICATION_TYPE_CONFERENCE)
                .setPackage(getPackageName())
                .setComponent(serviceName));
        arrayList.add(
            new Intent(NOTIFICATION_TYPE_CONFERENCE)
                .setPackage(getPackageName()).setComponent(serviceName));
        break;
      case NOTIFICATION_TYPE_INCOMING_CALL:
        // Index 0 opens the call activity for Answer. Index 1 is the broadcast to RunTimeReceiver
        // used by Reject.
        arrayList.add(new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL)));
        arrayList.add(
            new Intent(CustomIntent.ACTION_INCOMING_CALL_NOTIFICATION_CLEAR)
                .setPackage(getPackageName())
                .setComponent(serviceName));
        break;
      case NOTIFICATION_TYPE_APP_STATUS:
        arrayList.add(
            new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.ADDRESS_BOOK))
                .setAction(CustomIntent.ACTION_CLEAR_APP_STATUS));
    }
    return arrayList;
  }

  @Override
  public boolean isChatNotifyBlocked(String tag) {
    // Reflects the preferences loaded at construction plus changes made through this instance.
    return mBlockedChatNotifyIds.contains(tag);
  }

  @Override
  public void showOverlayViewPermissionNotification() {
    Intent notifyIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
        Uri.parse("package:" + getPackageName()));
    // The content intent and the action button both open the overlay settings screen. The fixed
    // OVERLAY_NOTIFICATION_ID makes repeated calls replace one notification.
    NotifyHelper.NotifyEventHolder holder = notifyHelper.createNotification(
        OVERLAY_NOTIFICATION_ID,
        notifyIntent,
        getOverlayPermissionNotifyDeleteIntent(),
        getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE),
        getBigIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE),
        null,
        AppName.format(R.string.overlay_permission_notification_text),
        getString(R.string.overlay_permission_notification_title),
        AppName.format(R.string.overlay_permission_notification_text),
        false,
        false,
        false,
        null,
        0,
        0,
        null,
        null,
        getActions(NOTIFICATION_ACTION_TYPE_OVERLAY_PERMISSION, null, OVERLAY_NOTIFICATION_ID, NOTIFICATION_TYPE_NORMAL),
        3,
        5
    );
    notifyHelper.notify(holder);
  }

  /**
   * Service intent with the action that clears the overlay-permission row, used as that
   * notification's delete intent.
   */
  public Intent getOverlayPermissionNotifyDeleteIntent() {
    Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), NotificationActionService.class);
    intent.setAction(CustomIntent.ACTION_CLEAR_OVERLAY_PERMISSION_NOTIFICATION_ROW);
    return intent;
  }

  @Override
  @SuppressLint("RestrictedApi")
  public NotificationCompat.Builder getClearedActionsNotification(String id) {
    // Clears the action buttons on the stored builder itself and returns it for the caller to
    // repost. Because the stored builder is mutated, later messages appended through
    // showChatMessageNotification also appear without the buttons. It returns null when the id is
    // not tracked.
    if (mMissedChats.get(id) != null) {
      Pair<NotifyHelper.NotifyEventHolder, NotificationCompat.MessagingStyle> pair = mMissedChats.get(id);
      Objects.requireNonNull(pair);
      pair.first.builder.mActions.clear();
      return pair.first.builder;
    }
    return null;
  }

  @Override
  public void hideOverlayViewPermissionNotification() {
    notifyHelper.cancelNotification(OVERLAY_NOTIFICATION_ID);
  }

  /**
   * clearNotify keeps state only for LOGOUT and the two call-came-back types, and routes APP_STATE
   * to the service. createNotify handles just the two call-came-back types.
   */
  public enum NotifyType {
    PLACE_CALL_CAME_BACK,
    RECEIVE_CALL_CAME_BACK,
    CALL_HISTORY,
    LOGOUT,
    REJECTED_CALL_CAME_BACK,
    APP_STATE,
    AUTOLOGIN_FAILED,
    NEW_CONTACTS_ADDED
  }

}
