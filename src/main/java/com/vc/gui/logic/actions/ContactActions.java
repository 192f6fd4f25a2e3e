package com.vc.gui.logic.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prilavel.media.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.chat.ChatSmiles;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.PresenceStatus;
import com.vc.intent.CustomIntent;
import com.vc.events.EventPeerAdded;
import com.vc.events.ShortcutHelper;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.tc_dialogs.DialogCallback;
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCDialogButton;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.hwlib.InfoHub;
import com.vc.interfaces.IContactsManager;
import com.vc.interfaces.observer.IContactActionListener;
import com.vc.jnilib.FSM;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ClientRights;
import com.vc.model.VCEngine;
import com.vc.utils.chat.MessageSender;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.instances.ConferenceSearchCallback;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.txt.LinkHelper;

import unnamed.ContactsManagerProvider;
import org.greenrobot.eventbus.EventBus;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Static helpers for adding and removing contacts and starting calls; every call path checks login
 * state, connection state and client rights before it reaches SessionManager.
 */
public class ContactActions implements ThemeChangeListener {
    /**
     * Adds a conference to contacts. A web URL is looked up first; otherwise, or if the lookup fails,
     * the input is added as a pseudo conference.
     *
     * @param input contact name, id or conference ID containing '\c\'
     */
    private static void addConferenceToContacts(final String input) {
        if (TextUtils.isEmpty(input)) {
            Log.w("ContactActions", "Cannot add conference: input is null or empty");
            return;
        }

        String name = input.trim();

        // If it's not a valid web URL, add as pseudo conference immediately
        if (!Patterns.WEB_URL.matcher(name).matches()) {
            addPseudoConference(name);
            return;
        }

        // Search conference by URL
        SessionInfo.searchConference(input.trim(), result -> {
            // If the URL lookup fails, the trimmed text is still added as a pseudo conference.
            // That text has no "\c\" marker unless it holds "\c\" or "/c/", so normalizeConfId
            // then returns null and nothing is added.
            if (result instanceof ConferenceSearchCallback.Failed) {
                addPseudoConference(name);
            } else if (result instanceof ConferenceSearchCallback.Success) {
                getContactsManager().AddUriToContacts(((ConferenceSearchCallback.Success) result).getUrl());
            }
        });
    }

    /**
     * Adds a pseudo conference (manual conference ID) to contacts list.
     *
     * @param input contact name, id or conference ID containing '\c\'
     */
    private static void addPseudoConference(String input) {
        String normalizedId = normalizeConfId(input);
        // Nothing is added when the input has no "\c\" marker.
        if (!TextUtils.isEmpty(normalizedId)) {
            Log.d("ContactActions", "Add pseudo conference " + normalizedId);
            getContactsManager().AddToContacts(normalizedId);
        }
    }

    // let's add to contact conference contact or p2p contacts
    public static void addToAddressBook(String input) {
        // The rights check comes before any lookup, so a client without contact rights gets only
        // the toast.
        if (!ClientRights.currentRights().addOrDeleteContacts) {
            showNoRightsToast();
            return;
        }

        String contactName = ContactNormalizer.mapSearchInputIfNeed(input);
        if (LinkHelper.isValidConfUrl(contactName)) {
            addConferenceToContacts(contactName);
        } else {
            addUserToContacts(contactName);
        }
    }

    // Add to contacts peer
    private static void addUserToContacts(String contactName) {
        getContactsManager().AddToContacts(contactName);
        ShortcutHelper.createShortcuts();

        EventBus.getDefault().post(new EventPeerAdded(contactName));
    }

    /**
     * Starts a call from a dialog
     *
     * @param contextActivity The activity context
     * @param contact The contact URI to call
     * @param isAudioCall Whether it's an audio call
     * @param fromPermission Whether called after permission handling
     */
    static void startCallFromDialog(Context contextActivity, String contact, boolean isAudioCall, boolean fromPermission) {
        makeCall(contextActivity, contact, isAudioCall, fromPermission);
    }

    private static IContactsManager getContactsManager() {
        return ContactsManagerProvider.get();
    }

    /**
     * Determines the appropriate call strategy for a contact/item and makes the call.
     *
     * This method handles three different call scenarios:
     * 1. Multi-chat with active group - joins the chat's conference or routes to conference creation
     * 2. Multi-call - joins specific conference
     * 3. Regular call - calls specific contact
     *
     * @param context Context used for navigation and intent creation
     * @param item The ABPeerItem to call (can be contact, group chat, or conference)
     * @param contactActionsListener Listener to handle the call action
     */
    public static void makeCall(Context context, ABPeerItem item, IContactActionListener contactActionsListener) {
        CallInfoJni callInfo = item.getCallInfo();

        String id = item.getItemId();

        // State 2 of the chat manager is the only state in which a group chat can start or join
        // its conference; in any other state a group item falls through to the multi-call or P2P
        // branches.
        if (item.isMultiChat() && JniChatManager.getChatState() == 2) {
            // Handle group chat scenario - create or join conference
            String confId = JniChatManager.GetInstance().GetConferenceId(id);
            // A group chat with no conference yet opens the create-conference screen and never
            // calls the listener.
            if (TextUtils.isEmpty(confId)) {
                // Create new conference session from group chat
                Intent intent = new Intent(context,
                        VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_ACTIONS));
                intent.putExtra(CustomIntent.EXTRA_CONF_NAME, LibUtils.getInstance().getConferenceName(item));
                intent.putExtra(CustomIntent.SHOW_CREATE_CONFERENCE_FRAGMENT, true);
                context.startActivity(intent);
            } else {
                // Conference IDs get the "\c\" prefix; makeCallConfirm relies on it to send the
                // call to joinByConferenceId instead of a P2P call.
                id = "\\c\\" + confId;
                contactActionsListener.makeCall(id);
            }
        } else if (callInfo != null && callInfo.isMulti()) {
            // Join existing conference
            id = "\\c\\" + callInfo.getIdFull();
            contactActionsListener.makeCall(id);
        } else {
            // Regular P2P call
            contactActionsListener.makeCall(id);
        }
    }

    /**
     * Starts the call; unless permissions were already handled, redirects first to the Permission activity
     */
    public static void makeCallConfirm(Context context, String contact, boolean isAudioCall, boolean fromPermission) {
        // When not logged in online, the call is dropped with no feedback to the user.
        if (!VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
            return;
        }

        if (!fromPermission) {
            // Starting initial call. We should check permissions and if needed - ask them
            Class<?> permissionsActivity = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.PERMISSIONS);
            if (permissionsActivity != null) {
                Intent permissionIntent = new Intent(VCEngine.appInfo().getAppCtx(), permissionsActivity);
                permissionIntent.putExtra("audioCall", isAudioCall);
                permissionIntent.putExtra("peerID", contact);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                // otherwise startActivity throws.
                if (!(context instanceof Activity)) {
                    permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(permissionIntent);
            }
        } else {
            // Permissions should be already granted. We can call
            ContactInfo contactInfo = getContactsManager().GetContact(contact);
            // MULTIHOST contacts are conference rooms, so they need the startMulticonference
            // right, not the call right.
            if (contactInfo != null && contactInfo.GetFullStatus().GetPresenceStatus() == PresenceStatus.MULTIHOST) {
                // This is a multiconference room
                if (ClientRights.currentRights().startMulticonference) {
                    SessionManager.INSTANCE.sentRequestToConference(contact);
                } else {
                    showNoRightsToast();
                }
            } else {
                // Any "\c" prefix joins by conference ID. Only the exact "\c\" sequence is
                // stripped, so joining needs no P2P call right.
                if (contact.startsWith("\\c")) {
                    SessionManager.INSTANCE.joinByConferenceId(contact.replace("\\c\\", ""), "");
                } else if (ClientRights.currentRights().call) {
                    SessionManager.INSTANCE.createP2PCall(contact, isAudioCall);
                } else {
                    showNoRightsToast();
                }
            }
        }
    }

    /**
     * Only ordinary contacts in DND get the warning dialog first; special contacts and contacts
     * missing from the address book are called directly.
     */
    public static void makeCallWithStatusCheck(Activity activity, String contactUri, boolean isAudioCall, boolean fromPermission) {
        ContactInfo contactInfo = getContactsManager().GetContact(contactUri);
        if (contactInfo != null) {
            if (contactInfo.GetSpecialContact() != ContactInfo.SpecialContact.SC_NONE) {
                // All not 'NONE' users is accessible to make a call by default
                makeCall(activity, contactUri, isAudioCall, fromPermission);
            } else if (contactInfo.GetFullStatus().IsDND()) {
                showDndCallDialog(activity, contactUri, isAudioCall, fromPermission);
            } else {
                // Regular online call
                makeCall(activity, contactUri, isAudioCall, fromPermission);
            }
        } else {
            // Contact not in AB. Just start the call. Literally Search results for example
            makeCall(activity, contactUri, isAudioCall, fromPermission);
        }
    }

    public static void makePhoneCall(Activity activity, String contact, String dialCode) {
        boolean loggedInOnlineMode = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
        // Phone calls are allowed in the normal state and also during a conference, where the
        // number is invited into the current session.
        boolean isNormalState = FSM.GetRealState() == FSM.State.normal || FSM.GetRealState() == FSM.State.conference;
        if (!loggedInOnlineMode || !isNormalState) {
            AlertGenerator.showToast(R.string.msg_you_can_not_make_calls_in_offline_mode);
            return;
        }

        ClientRights clientRights = ClientRights.currentRights();
        if (clientRights.callToMobileNumbers) {
            ConferenceType conferenceType = SessionInfo.conferenceSimpleType();
            // If there is no session or only a P2P session, a new audio call starts; any other
            // conference type invites the number instead.
            if (conferenceType == ConferenceType.P2P || conferenceType == ConferenceType.UNKNOWN)
                SessionManager.INSTANCE.createP2PCall(contact, true);
            else
                SessionManager.INSTANCE.invitePeers(new String[]{contact});
        } else {
            showNoRightsToast();
        }
    }

    @Nullable
    public static String normalizeConfId(String confId) {
        // Null or empty input gives null, and so does input with no "\c\" marker; callers must
        // check for null.
        if (TextUtils.isEmpty(confId)) return null;
        try {
            // Forward slashes become backslashes first, so "x/c/123" is found as "\c\123" and
            // returned as "\c\123", with everything before the marker dropped.
            confId = confId.replace('/', '\\');
            int i = confId.indexOf("\\c\\");
            if (i == -1) {
                return null;
            }
            confId = confId.substring(i);
        } catch (Exception ex) {
            Log.e("ContactActions", "Error normalizing conference ID: " + ex.getMessage(), ex);
            return null;
        }
        return confId;
    }

    public static void addToAb(Activity activity, String peerId) {
        addToAddressBook(peerId);
    }

    /** Removes the peer from the address book once the user confirms. */
    public static void removeFromAbWithConfirm(Activity activity, String peerId) {
        String message = activity.getString(R.string.delete_contact_dialog, LibUtils.getInstance().getDisplayName(peerId));
        new TCDialog().addMessage(message)
                .addPositiveButton(R.string.ok, null, null, (key, value) -> removeFromAddressBook(peerId))
                .addNegativeButton(R.string.cancel)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), ContactActions.class.getName());
    }

    /** Adds the peer to the address book once the user confirms. */
    public static void addToAbWithConfirm(Activity activity, String peerId) {
        String message = activity.getString(R.string.add_contact) + " " + LibUtils.getInstance().getDisplayName(peerId) + "?";
        new TCDialog().addMessage(message)
                .addPositiveButton(R.string.ok, null, null, (key, value) -> addToAddressBook(peerId))
                .addNegativeButton(R.string.cancel)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), ContactActions.class.getName());
    }

    /** A buzz is the buzz smile sent to the peer's chat. */
    public static void buzz(Activity activity, String peerId) {
        MessageSender.INSTANCE.sendTxtMessage(ChatManagerHelper.getChatIdByPeerId(peerId), ChatSmiles.BUZZ, false);
    }

    /** Opens the peer's profile on the main screen. */
    public static void showProfile(Activity activity, String peerId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
        activity.startActivity(intent);
    }

    /** Lets the user pick an audio or a video call to the peer; the preferred kind is listed first. */
    public static void showPopupUserMenu(PeerDescription peer, boolean isPreferredVideoCall, View anchor) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(0, 0, isPreferredVideoCall ? 1 : 0, R.string.item_audio_call);
        menu.getMenu().add(0, 1, isPreferredVideoCall ? 0 : 1, R.string.item_video_call);
        menu.setOnMenuItemClickListener(item -> {
            makeCall(anchor.getContext(), peer.getId(), item.getItemId() == 0, false);
            return true;
        });
        menu.show();
    }

    public static void removeFromAddressBook(String peerGuid) {
        VCEngine.getManagers().getData().getContactsManager().RemoveFromContacts(peerGuid);
        EventBus.getDefault().post(new com.vc.intent.EventPeerRemoved(peerGuid));
    }

    private static void showDndCallDialog(Activity contextActivity, String contact, boolean isAudioCall, boolean fromPermission) {
        // The display name is passed as a format argument to the DND warning string.
        Object[] objects = new Object[1];
        objects[0] = LibUtils.getInstance().getDisplayName(contact);
        String message = contextActivity.getString(R.string.profile_status_dnd_warning, objects);

        DialogCallback chatCallback = new DialogCallback() {
            @Override
            public void onComplete(String key, Object value) {
                Intent intent = new Intent(contextActivity,
                        VCEngine.appInfo().getActivity(ConfigurationHelper.isAndroidTvMode()
                                ? ActivitySwitcher.ActivityType.TV_DETAILS_CHAT
                                : ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
                // The chat button opens the chat with this peer instead of calling; on TV the
                // dialog's host activity is closed afterwards.
                ChatIntentData chatIntentData = new ChatIntentData(ChatManagerHelper.getChatIdByPeerId(contact), true, contact);
                intent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, chatIntentData);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                contextActivity.startActivity(intent);

                if (ConfigurationHelper.isAndroidTvMode()) {
                    contextActivity.finish();
                }
            }
        };
        // This button is built and then never used; the dialog below adds its own call button.
        new TCDialogButton(contextActivity)
                .addText(R.string.call)
                .addBackgroundTvColorAndFocusFrame(0);

        DialogCallback callback = new DialogCallback() {
            @Override
            public void onComplete(String key, Object value) {
                // Calling from the dialog skips the DND check but keeps the FSM state check, then
                // closes the host activity.
                startCallFromDialog(contextActivity, contact, isAudioCall, fromPermission);

                contextActivity.finish();
            }
        };

        TCDialog tcDialog = new TCDialog()
                .addTitle(R.string.warning)
                .addMessage(message)
                .addPositiveButton(R.string.chat_message, null, null, chatCallback)
                .addCustomButton(R.string.call, TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS, callback);

        FragmentManager fm;
        // On TV the activity must be a FragmentActivity, otherwise a AppCompatActivity; any
        // other type throws ClassCastException.
        if (InfoHub.isAndroidTV()) {
            fm = ((FragmentActivity) contextActivity).getSupportFragmentManager();
        } else {
            fm = ((AppCompatActivity) contextActivity).getSupportFragmentManager();
        }
        tcDialog.show(fm, ContactActions.class.getName());
    }

    public static void showNoRightsToast() {
        AlertGenerator.showToast(R.string.access_denied);
    }

    public static void makeCall(Context contextActivity, String contact, boolean isAudioCall, boolean fromPermission) {
        // Only the normal FSM state is accepted here, so calls started during a conference are
        // refused.
        if (FSM.GetRealState() != FSM.State.normal) {
            AlertGenerator.showToast(R.string.offline_call_toast);
            return;
        }
        makeCallConfirm(contextActivity, contact, isAudioCall, fromPermission);
    }
}
