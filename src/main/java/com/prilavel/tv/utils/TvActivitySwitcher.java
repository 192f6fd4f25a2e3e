/*
 * Routes between TV screens. getType maps an activity instance to its ActivityType, and
 * showUrgentActivity decides per type whether to redirect. fixRootActivity sends a task-root
 * screen that may not launch the app to SPLASH. switchLoggedInMode sends the user to the TV main
 * screen once the engine is running and a user id is known. switchActivity starts the target class
 * and finishes the current activity.
 */
package com.prilavel.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prilavel.tv.gui.activities.AddUsersTvActivity;
import com.prilavel.tv.gui.activities.ChangeAvatarTvActivity;
import com.prilavel.tv.gui.activities.ConferencePeerListActivity;
import com.prilavel.tv.gui.activities.ConferenceSettingsTvActivity;
import com.prilavel.tv.gui.activities.ConnectToConferenceActivity;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.activities.TVCallActivity;
import com.prilavel.tv.gui.activities.TakePictureTvActivity;
import com.prilavel.tv.gui.activities.TvMainActivity;
import com.prilavel.tv.gui.activities.TvUserProfileActivity;
import com.vc.data.contacts.MyProfile;
import com.vc.intent.CustomIntent;
import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import unnamed.ErrorLogger;
import unnamed.JniManagerProvider;
import unnamed.PlatformCompatHelper;

public class TvActivitySwitcher extends ActivitySwitcher {
    private static final String TAG = TvActivitySwitcher.class.getSimpleName();

    /**
     * Returns true when it has already started the splash screen and finished this activity.
     */
    protected static boolean fixRootActivity(ActivitySwitcher.ActivityType type, Activity activity) {
        boolean replaceWithSplash = activity.isTaskRoot() && !type.isAllowedLaunchApp();
        if (replaceWithSplash) {
            TraceHelper.printTraceMethodName();
            switchActivity(activity, ActivitySwitcher.ActivityType.SPLASH, null);
        }
        return replaceWithSplash;
    }

    /**
     * A null activity is logged and gives null. A class not listed goes to throwUnsupported, and
     * null is returned if that call comes back.
     */
    private static ActivitySwitcher.ActivityType getType(Activity activity) {
        if (activity != null) {
            if (activity instanceof TvMainActivity)
                return ActivitySwitcher.ActivityType.TV_MAIN_ACTVITY;
            else if (activity instanceof TVCallActivity)
                return ActivitySwitcher.ActivityType.TV_CALL;
            else if (activity instanceof DetailsTvChatActivity)
                return ActivitySwitcher.ActivityType.TV_DETAILS_CHAT;
            else if (activity instanceof ChangeAvatarTvActivity)
                return ActivitySwitcher.ActivityType.TV_CHANGE_AVATAR;
            else if (activity instanceof AddUsersTvActivity)
                return ActivitySwitcher.ActivityType.TV_ADD_USERS;
            else if (activity instanceof ConferencePeerListActivity)
                return ActivitySwitcher.ActivityType.TV_CONFERENCE_PEER_LIST;
            else if (activity instanceof ConferenceSettingsTvActivity)
                return ActivitySwitcher.ActivityType.TV_CONFERENCE_SETTINGS;
            else if (activity instanceof SearchActivity)
                return ActivitySwitcher.ActivityType.TV_SEARCH;
            else if (activity instanceof TakePictureTvActivity)
                return ActivitySwitcher.ActivityType.TV_TAKE_PICTURE;
            else if (activity instanceof ConnectToConferenceActivity)
                return ActivitySwitcher.ActivityType.TV_TEXT_INPUT;
            else if (activity instanceof TvUserProfileActivity)
                return ActivitySwitcher.ActivityType.TV_USER_PROFILE;
            else PlatformCompatHelper.throwUnsupported("Logic for process ", activity, " not implemented yet!");
        } else {
            ErrorLogger.log("null value is not valid");
        }
        return null;
    }

    public static boolean showUrgentActivity(Activity activity, String data, Intent intent) {
        ActivitySwitcher.ActivityType activity_type = getType(activity);
        // Types without a case fall through to false, leaving the current activity in place.
        switch (activity_type) {
            case TV_CALL:
                if (switchLoggedInMode(activity_type, activity, data, intent))
                    return true;
                break;
            case TV_MAIN_ACTVITY:
            case LOGIN:
            case SPLASH:
                boolean fixRoot = fixRootActivity(activity_type, activity);
                // The logged-in switch is only tried when no splash redirect happened, so one call
                // starts at most one activity.
                boolean switchToLoggedIn = !fixRoot && switchLoggedInMode(activity_type, activity, data, intent);
                AppLogger.d(TAG, "FixRoot " + fixRoot);
                AppLogger.d(TAG, "SwitchToLoggedIn " + switchToLoggedIn);
                if (fixRoot || switchToLoggedIn)
                    return true;
                break;
        }

        return false;
    }

    /**
     * The target class comes from VCEngine.appInfo for to_type. A caller-supplied intent keeps its
     * extras and only has its class replaced.
     */
    protected static void switchActivity(Activity activity, ActivitySwitcher.ActivityType to_type, String nfc_data, Intent intent) {
        ActivitySwitcher.ActivityType from_type = getType(activity);
        TraceHelper.printTraceMethodName();
        AppLogger.i(TAG, "Switching from activity_type " + from_type + " to " + to_type);
        Context ctx = VCEngine.appInfo().getAppCtx();
        Class<?> targetActivityClass = VCEngine.appInfo().getActivity(to_type);
        // With no intent, no NFC data and the same source and target type, nothing happens; this
        // avoids restarting the screen already shown.
        if (intent == null) {
            if (nfc_data != null || from_type != to_type) {
                intent = new Intent(ctx, targetActivityClass);
            } else {
                return;
            }
        } else intent.setClass(ctx, targetActivityClass);

        // CLEAR_TOP removes any activities above an existing instance of the target in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (!TextUtils.isEmpty(nfc_data))
            intent.putExtra(CustomIntent.EXTRA_NFC_DATA, nfc_data);
        // The current activity is finished right after the start, so it does not stay behind the
        // target.
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Returns true after switching to the TV main screen when every condition below holds.
     */
    protected static boolean switchLoggedInMode(ActivitySwitcher.ActivityType type, Activity activity, String nfc_data, Intent intent) {
        JniMethodConvention jni = JniManagerProvider.get();
        boolean jniRunning = jni.isRunning();
        boolean typeIsLoggedIn = type.isLoggedInModeActivity();
        boolean isAutologinAvailable = MyProfile.isAutologinAvailable();
        FSM.State fsm_state = FSM.GetState();
        boolean fsm_state_normal = jniRunning && fsm_state == FSM.State.normal;
        String me_id = MyProfile.getMyId();
        if (VCEngine.getConfig().isDebug) {
            AppLogger.d(TAG, "Activity: " + activity);
            AppLogger.d(TAG, "IsLoggedInType " + typeIsLoggedIn);
            AppLogger.d(TAG, "IsAutoLoginAvailable " + isAutologinAvailable);
            if (jniRunning)
                AppLogger.d(TAG, "FSM_STATE  " + fsm_state);
        }
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();
        // Reads the state again, using none when the engine is not running, so the conference
        // check never touches a stopped engine.
        FSM.State real_state = jni.isRunning() ? FSM.GetState() : FSM.State.none;

        // Each line ANDs in one requirement: engine running, not in a conference, the type not in
        // logged-in mode and marked as not-logged-in, a normal state or autologin, and a non-empty
        // own id. Any single false blocks the switch.
        boolean switchToLoggedInMode = true;
        switchToLoggedInMode &= jniRunning;
        switchToLoggedInMode &= real_state != FSM.State.conference;
        switchToLoggedInMode &= !typeIsLoggedIn;
        switchToLoggedInMode &= type.isNotLoggedInModeActivity();
        // Autologin availability stands in for a normal FSM state; for example, a running engine
        // in a non-normal state still switches when autologin is available.
        boolean state_normal_or_autologin = isAutologinAvailable || fsm_state_normal;
        switchToLoggedInMode &= state_normal_or_autologin;
        switchToLoggedInMode &= !TextUtils.isEmpty(me_id);
        if (switchToLoggedInMode) {
            TraceHelper.printTraceMethodName();
            if (intent != null) {
                // The payload of the first record of the first NDEF message replaces nfc_data. The
                // bytes are decoded with the platform default charset.
                Parcelable[] parcelables = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                if (parcelables != null && parcelables.length > 0) {
                    NdefMessage inNdefMessage = (NdefMessage) parcelables[0];
                    NdefRecord inNdefRecord = inNdefMessage.getRecords()[0];
                    nfc_data = new String(inNdefRecord.getPayload());
                }
            }
            // The same intent is passed on, so switchActivity reuses it with the class changed to
            // the main screen.
            switchActivity(activity, ActivityType.TV_MAIN_ACTVITY, nfc_data, intent);
            return true;
        }
        return false;
    }

    protected static void switchActivity(Activity activity, ActivitySwitcher.ActivityType to_type, String nfc_data) {
        switchActivity(activity, to_type, nfc_data, null);
    }

    public static boolean showUrgentActivity(Activity activity, String data) {
        return showUrgentActivity(activity, data, null);
    }


}
