/*
 * Base for app-specific behaviour that turns an incoming URI into an in-app action. handleUrl asks
 * the subclass, through isNeedHandle, whether the URI belongs to this app. It then splits the
 * URI's scheme-specific part into an action and a parameter with WebActions. Depending on the
 * action it places a call, joins a conference, opens a chat, edits the address book or ban list,
 * or opens call history or a profile. An unknown action or a missing part shows a toast.
 * getLoginFragment returns null unless a subclass overrides it.
 */
package com.vc.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.prilavel.media.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.enums.ContactTab;
import com.prilavel.data.enums.WebActions;
import com.vc.intent.CustomIntent;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.fragments.abs.PrilavelLoginFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.interfaces.AppCustomizableBehavior;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.session_manager.SessionManager;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.AppName;

import unnamed.ImageFormats;

public abstract class AppCustomLogic implements AppCustomizableBehavior {
    private static final boolean PRINT_LOG = true;
    private static final String TAG = AppCustomLogic.class.getSimpleName();

    /**
     * Returns true whenever the URI is accepted and an activity is given, even if the action
     * turned out to be invalid. It returns false for a null URI or a rejected URI. It also returns
     * false when the activity is null, in which case it calls ImageFormats.reportNullActivity
     * instead.
     */
    @Override
    public boolean handleUrl(Activity activity, Uri uri) {
        AppLogger.i(TAG, "URI " + uri);
        boolean isHandled = uri != null && isNeedHandle(uri);
        if (isHandled) {
            if (activity != null) {
                String schemeParam = uri.getSchemeSpecificPart();
                if (schemeParam != null) {
                    // data.first is the action and data.second its parameter, a peer or conference
                    // id depending on the action.
                    Pair<WebActions, String> data = WebActions.getConferendoWebActionCommand(schemeParam, PRINT_LOG);
                    WebActions action = data.first;
                    String param = data.second;
                    AppLogger.e(TAG, "action = " + action + " id = " + param);

                    switch (action) {
                        case CALL: {
                            ContactActions.makeCall(activity, param, false, false);
                            break;
                        }
                        case CONFERENCE: {
                            // The second argument is passed as an empty string.
                            SessionManager.INSTANCE.joinByConferenceId(param, "");
                            break;
                        }
                        case CHAT: {
                            startChat(activity, param);
                            break;
                        }
                        case ADD_TO_AB: {
                            ContactActions.addToAddressBook(param);
                            break;
                        }
                        case REMOVE_FROM_AB: {
                            ContactActions.removeFromAddressBook(param);
                            break;
                        }
                        case BAN: {
                            VCEngine.getManagers().getData().getContactsManager().AddToBan(param);
                            break;
                        }
                        // BAN_ABUSE takes the same path as BAN: the peer is only added to the ban
                        // list.
                        case BAN_ABUSE: {
                            VCEngine.getManagers().getData().getContactsManager().AddToBan(param);
                            break;
                        }
                        case UNBAN: {
                            VCEngine.getManagers().getData().getContactsManager().RemoveFromBan(param);
                            break;
                        }
                        case HISTORY: {
                            openCallHistory(activity);
                            break;
                        }
                        case PROFILE: {
                            showProfile(activity, param);
                            break;
                        }
                        default:
                            showInvalidActionAlert();
                    }
                } else {
                    showInvalidActionAlert();
                }
                // The URI counts as consumed here even after an invalid-action alert, so the
                // caller will not handle it again.
                return true;
            } else {
                ImageFormats.reportNullActivity();
            }
        }

        return false;
    }

    /**
     * Opens the main screen with ACTION_OPEN_AB and asks it, through an extra keyed by a string
     * resource, to show the call history tab by its int code. CLEAR_TOP reuses an existing main
     * screen and closes anything above it.
     */
    private void openCallHistory(Activity activity) {
        Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(CustomIntent.ACTION_OPEN_AB);
        intent.putExtra(activity.getString(R.string.extra_activity_for_open_state), ContactTab.CallHistory.toInt());
        activity.startActivity(intent);
    }

    /**
     * REORDER_TO_FRONT brings an existing profile screen forward instead of stacking a new one;
     * the peer id is passed as EXTRA_PEER_ID.
     */
    private void showProfile(Activity activity, String peerId) {
        Intent intent = new Intent(activity, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
        activity.startActivity(intent);
    }

    /**
     * Looks up the chat id for the peer and sends it to the main screen as a ChatIntentData extra.
     * OR-ing into getFlags keeps any flags already set, just as addFlags would.
     */
    private void startChat(Activity activity, String peerId) {
        Intent intent = new Intent(activity, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        String chatId = ChatManagerHelper.getChatIdByPeerId(peerId);
        ChatIntentData data = new ChatIntentData(chatId, true, peerId);
        intent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, data);
        activity.startActivity(intent);
    }

    @Override
    public PrilavelLoginFragment getLoginFragment() {
        return null;
    }

    public void showInvalidActionAlert() {
        AlertGenerator.showToast(AppName.format(R.string.app_name_this_action_can_not_be_performed));
    }

    /**
     * Called only with a non-null URI; returning false makes handleUrl return false without
     * acting.
     */
    protected abstract boolean isNeedHandle(Uri uri);

    protected String getPackageName() {
        return VCEngine.appInfo().getAppCtx().getPackageName();
    }
}
