/*
 * Static helpers for the TV interface: launching activities, reading avatar and chat data for
 * address-book peer items, checking the conference role, and resetting stored login state on
 * logout. launchIntent and startActivity both end in startActivityInRunner, which calls
 * Context.startActivity directly. Only startActivity first adds FLAG_ACTIVITY_NEW_TASK and posts
 * that call to the VCEngine handler. Both profile helpers open TvUserProfileActivity with the peer
 * id as an extra, and the conference variant adds the chat id and display name.
 */
package com.prilavel.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.TvUserProfileActivity;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.preference.PreferencesManager;
import com.vc.data.struct.Triple;
import com.vc.intent.CustomIntent;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;


/**
 * Utilities for the TV interface.
 */

public class TvUtils extends SoftKeyboardUtils {

    /**
     * Starts the intent at once on the calling thread and adds no flags, so the caller sets any
     * flags the context needs.
     */
    public static void launchIntent(Context context, Intent intent) {
        startActivityInRunner(context, intent);
    }

    /**
     * Delegates to the shared LibUtils instance and passes true as its second argument; the
     * returned bitmap comes from there unchanged.
     */
    public static Bitmap getBitmapAvatar(String peerId) {
        return LibUtils.getInstance().getAvatar(peerId,true);
    }

    /**
     * @param item expected to be an {@link ABPeerItem}
     *
     * @return peer id, chat id and P2P flag, or null for any other item
     */
    public static Triple<String, String, Boolean> getChatItemData(Object item) {
        // Any other object, including null, takes the else branch: it logs, shows a toast and
        // returns null, so callers must check the result before reading it.
        if (item instanceof ABPeerItem) {
            ABPeerItem abPeerItem = (ABPeerItem) item;
            return (Triple.create(
                    abPeerItem.getChatData().peerId,
                    abPeerItem.getChatData().chatId,
                    abPeerItem.getChatData().isP2P()));
        } else {
            AppLogger.i("START_CHAT_ACTIVITY", "Wrong item type!");
            AlertGenerator.showToast(R.string.unable_to_access_chat);
            return null;
        }
    }

    public static boolean isAndroidTvMode(Context context) {
        return ConfigurationHelper.isAndroidTvMode(context);
    }

    public static boolean isConference() {
        // A conference is any session that SessionInfo does not report as peer-to-peer.
        return !SessionInfo.isP2P();
    }

    public static boolean isConferenceOwner() {
        // Compares the owner id first with MyProfile.getMyId() and, only if that fails, with the
        // id from MyProfile.GetInfo(); either match counts as owner. equals is called on the owner
        // value, so that value must not be null.
        boolean isOwner = LibUtils.getInstance().getConferenceOwner().equals(MyProfile.getMyId());
        if (!isOwner) {
            isOwner = LibUtils.getInstance().getConferenceOwner().equals(MyProfile.GetInfo().GetId());
        }
        return isOwner;
    }

    /**
     * Runs synchronously; when the launch must be deferred, startActivity posts a call to this
     * method instead.
     */
    private static void startActivityInRunner(final Context context, final Intent intent) {
        context.startActivity(intent);
    }

    /**
     * With onNetworkError true, it first logs out through LibUtils with both flags false. In every
     * case it then clears the contact GUI data and the stored login, sets the call duration kept
     * for rating to 0 and turns autologin off.
     */
    public static void onLogout(final boolean onNetworkError) {
        if (onNetworkError) {
            LibUtils.getInstance().logOut(false, false);
        }

        PreferencesManager settings = PreferencesManager.getInstance();
        TraceHelper.printTraceMethodNameIfNeed();
        ContactGuiFiller.INSTANCE.clear();
        // Reset the last used Google account
        settings.putLastGoogleAccount("");
        settings.clearLogin();
        settings.setCallDurationForRating(0);
        MyProfile.setAutologinAvailable(false);
    }

    private static void performShowingUserProfile(Context context, ABPeerItem userItem){
        // Only the peer id extra is added; showUserProfile delegates here.
        Intent intent = new Intent(context, TvUserProfileActivity.class);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, userItem.getItemId());

        context.startActivity(intent);
    }

    public static void showConferenceProfile(Context context, ABPeerItem userItem){
        Intent intent = new Intent(context, TvUserProfileActivity.class);
        // The chat id extra is added only when the item has call info, so the profile screen may
        // receive just the peer id and the conference name.
        if(userItem.getCallInfo() != null){
            intent.putExtra(CustomIntent.EXTRA_CHAT_ID, userItem.getCallInfo().getLinkedChat());
        }
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, userItem.getItemId());
        intent.putExtra(CustomIntent.EXTRA_CONF_NAME, userItem.getItemDisplayName());
        context.startActivity(intent);
    }

    public static void showUserProfile(Context context, ABPeerItem userItem) {
        performShowingUserProfile(context, userItem);
    }

    public static void startActivity(Context context, Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK, which lets a
        // non-Activity context launch. A null bundle simply adds no extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(bundle!= null) {
            intent.putExtras(bundle);
        }

        // Posting to the VCEngine handler defers the launch until that handler runs it, so this
        // method returns before the activity starts.
        VCEngine.getHandler().post(() -> startActivityInRunner(context, intent));
    }
}
