/*
 * Decides which screen should be shown when an activity comes to the front. ActivityType maps an
 * activity instance to a type and groups the types into logged-in, not-logged-in and
 * allowed-as-task-root sets. showUrgentActivity first calls fixRootActivity, which restarts at the
 * splash screen when the current screen may not be the root of the task. Only when no restart
 * happened does it try switchLoggedInMode, which jumps to the main screen when the engine state
 * allows it. Both paths end in switchActivity, which starts the target and finishes the current
 * activity, so one call performs at most one switch.
 */
package com.vc.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vc.data.contacts.MyProfile;
import com.vc.gui.activities.DeepLinkSchemeHelper;
import com.vc.gui.activities.ImageActivity;
import com.vc.gui.activities.LoginActivity;
import com.vc.gui.activities.PermissionActivity;
import com.vc.gui.activities.Register;
import com.vc.gui.activities.SchemeHelper;
import com.vc.gui.activities.ScreenSharingActivity;
import com.vc.gui.activities.Splash;
import com.vc.gui.activities.UserProfile;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.activities.WebSearch;
import com.vc.gui.activities.Call;
import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.util.HashSet;
import java.util.Set;

import unnamed.JniManagerProvider;

public class ActivitySwitcher {
    private static final String TAG = "ActivitySwitcher";

    /**
     * getType maps only the activity classes it checks, plus SDK; any other constant can still be
     * used as a switch target or for set membership.
     */
    public enum ActivityType {
        MAIN_ACTIVITY,
        PIN_CODE_ACTIVITY,
        CRASH_REPORT,
        LOGIN,
        CALL,
        REGISTER,
        SPLASH,
        USER_PROFILE,
        WEB_SEARCH,
        CONFERENCE_ACTIONS,
        DIALER,
        ADD_USERS,
        IMAGE,
        PERMISSIONS,
        SCHEME,
        WEB_ACTIVITY,
        DEEP_LINK_SCHEME_HELPER,
        TV_USER_PROFILE,
        TV_TEXT_INPUT,
        TV_TAKE_PICTURE,
        TV_SEARCH,
        TV_NO_CAMERA,
        TV_MAIN_ACTVITY,
        TV_DETAILS_CHAT,
        TV_PEER_DETAILS,
        TV_CONFERENCE_SETTINGS,
        TV_CONFERENCE_PEER_LIST,
        TV_ADD_USERS,
        TV_CHANGE_AVATAR,
        TV_CALL,
        TV_DIALOG_CALL,
        NO_CAMERA_ACTIVITY,
        TV_HANGUP_DIALOG_ACTIVITY,
        SCREEN_SHARING,
        SELECT_SLIDES,
        SDK,
        CHAT, ADDRESS_BOOK, CONTACT_TABS, EDIT_THEME, EDIT_GROUP, CHAT_INFO, CALL_HISTORY, SETTINGS, CONFERENCE_MEMBERS, CONFERENCE_SETTINGS;

        /**
         * Filled once in the static block below; membership decides which screens count as
         * logged-in, pre-login, or allowed to be the root of the task.
         */
        private static final Set<ActivityType> LOGGED_IN_ACTIVITIES_SET = new HashSet<>();
        private static final Set<ActivityType> NOT_LOGGED_IN_ACTIVITIES_SET = new HashSet<>();
        private static final Set<ActivityType> ALLOWED_ROOT_ACTIVITIES_SET = new HashSet<>();

        static {
            LOGGED_IN_ACTIVITIES_SET.add(MAIN_ACTIVITY);
            LOGGED_IN_ACTIVITIES_SET.add(DIALER);
            LOGGED_IN_ACTIVITIES_SET.add(CALL);
            LOGGED_IN_ACTIVITIES_SET.add(USER_PROFILE);
            LOGGED_IN_ACTIVITIES_SET.add(WEB_SEARCH);
            LOGGED_IN_ACTIVITIES_SET.add(CONFERENCE_ACTIONS);
            LOGGED_IN_ACTIVITIES_SET.add(TV_CHANGE_AVATAR);
            LOGGED_IN_ACTIVITIES_SET.add(TV_TAKE_PICTURE);
            LOGGED_IN_ACTIVITIES_SET.add(TV_USER_PROFILE);
            LOGGED_IN_ACTIVITIES_SET.add(TV_CONFERENCE_PEER_LIST);
            LOGGED_IN_ACTIVITIES_SET.add(TV_CALL);
            LOGGED_IN_ACTIVITIES_SET.add(TV_ADD_USERS);
            LOGGED_IN_ACTIVITIES_SET.add(TV_DETAILS_CHAT);
            LOGGED_IN_ACTIVITIES_SET.add(TV_MAIN_ACTVITY);
            LOGGED_IN_ACTIVITIES_SET.add(TV_DIALOG_CALL);

            NOT_LOGGED_IN_ACTIVITIES_SET.add(LOGIN);
            NOT_LOGGED_IN_ACTIVITIES_SET.add(SPLASH);
            NOT_LOGGED_IN_ACTIVITIES_SET.add(REGISTER);

            ALLOWED_ROOT_ACTIVITIES_SET.add(LOGIN);
            ALLOWED_ROOT_ACTIVITIES_SET.add(SPLASH);
            ALLOWED_ROOT_ACTIVITIES_SET.add(MAIN_ACTIVITY);
            ALLOWED_ROOT_ACTIVITIES_SET.add(CONFERENCE_ACTIONS);
            ALLOWED_ROOT_ACTIVITIES_SET.add(CALL);
            ALLOWED_ROOT_ACTIVITIES_SET.add(DEEP_LINK_SCHEME_HELPER);
            ALLOWED_ROOT_ACTIVITIES_SET.add(SCHEME);
            ALLOWED_ROOT_ACTIVITIES_SET.add(TV_MAIN_ACTVITY);
            ALLOWED_ROOT_ACTIVITIES_SET.add(TV_CALL);
            ALLOWED_ROOT_ACTIVITIES_SET.add(TV_DIALOG_CALL);
        }

        /**
         * True when this screen may be the first and only screen of the task.
         */
        public boolean isAllowedLaunchApp() {
            return ALLOWED_ROOT_ACTIVITIES_SET.contains(this);
        }

        public boolean isLoggedInModeActivity() {
            return LOGGED_IN_ACTIVITIES_SET.contains(this);
        }

        public boolean isNotLoggedInModeActivity() {
            return NOT_LOGGED_IN_ACTIVITIES_SET.contains(this);
        }

        /**
         * The instanceof checks run in order and the first match wins, so a subclass must be
         * checked before its parent. A null activity maps to LOGIN. An unlisted activity maps to
         * SDK when the config's isSDK flag is set; otherwise the method throws
         * UnsupportedOperationException.
         */
        public static ActivityType getType(Activity activity) {
            final ActivityType result;

            if (activity == null) {
                result = LOGIN;
            } else if (activity instanceof LoginActivity) {
                result = LOGIN;
            } else if (activity instanceof Splash) {
                result = SPLASH;
            } else if (activity instanceof Register) {
                result = REGISTER;
            } else if (activity instanceof UserProfile) {
                result = USER_PROFILE;
            } else if(activity instanceof WebSearch){
                result = WEB_SEARCH;
            } else if(activity instanceof Call){
                result = CALL;
            } else if(activity instanceof PermissionActivity){
                result = PERMISSIONS;
            } else if (activity instanceof WebActivity){
                result = WEB_ACTIVITY;
            } else if(activity instanceof SchemeHelper){
                result = SCHEME;
            } else if (activity instanceof DeepLinkSchemeHelper){
                result = DEEP_LINK_SCHEME_HELPER;
            } else if(activity instanceof ImageActivity){
                result = IMAGE;
            } else if(activity instanceof ScreenSharingActivity) {
                result = SCREEN_SHARING;
            } else if (VCEngine.getConfig().isSDK) {
                result = SDK;
            } else {
                result = null;
                throw new UnsupportedOperationException("Logic for process " + activity + " not implemented yet!");
            }

            return result;
        }
    }

    /**
     * Returns true when it restarted at the splash screen. For example, a USER_PROFILE activity
     * that is the task root gets sent to SPLASH and returns true, while a LOGIN activity is
     * allowed as root and returns false. With a null activity it returns true, though
     * switchActivity then only logs.
     */
    protected static boolean fixRootActivity(ActivityType type, Activity activity){
        boolean currentTaskIsEmpty = activity != null &&
                (type.isAllowedLaunchApp() || !activity.isTaskRoot());
        if (!currentTaskIsEmpty) {
            TraceHelper.printTraceMethodName();
            switchActivity(activity, ActivityType.SPLASH);
        }
        return !currentTaskIsEmpty;
    }

    public static final int VOICE_SEARCH_REQUEST_CODE = 555;

    /**
     * Returns true when this call led to another screen being started, or when fixRootActivity
     * reported a restart. Types not listed in the switch, such as PERMISSIONS, IMAGE or SDK,
     * return false with no action. getType never returns null, because it throws instead.
     */
    public static boolean showUrgentActivity(Activity activity, String reason) {
        if (VCEngine.getConfig().isDebug)
            AppLogger.i(TAG, "showUrgentActivity " + reason + " " + activity);

        ActivityType type;
        type = ActivityType.getType(activity);

        switch (type) {
            case LOGIN:
            case CALL:
            case REGISTER:
            case SPLASH:
            case USER_PROFILE:
            case WEB_SEARCH:
            case CONFERENCE_ACTIONS:
            case WEB_ACTIVITY:
            case DEEP_LINK_SCHEME_HELPER:
            case TV_DIALOG_CALL: {
                // The root check runs first, and the logged-in switch is tried only when no
                // restart happened, so the current activity is never finished twice.
                boolean fixed = fixRootActivity(type, activity);
                boolean switched = false;
                if (!fixed)
                    switched = switchLoggedInMode(type, activity, true);
                AppLogger.d(TAG, "FixRoot " + fixed);
                AppLogger.d(TAG, "SwitchToLoggedIn " + switched);
                return fixed || switched;
            }
            case MAIN_ACTIVITY:
            case DIALER: {
                if (switchLoggedInMode(type, activity, true)) {
                    return true;
                }
            }
            break;
            case SCHEME: {
                boolean switched = switchLoggedInMode(type, activity, false);
                AppLogger.d(TAG, "SwitchToLoggedIn " + switched);
                if (switched)
                    return true;
            }
            break;
        }

        return false;
    }

    // From a not-logged-in screen (login, splash, register) goes on to the main screen once the
    // engine runs outside a conference with a known own id and is online, or, unless
    // withoutAutoLogin, can log in again by itself.
    protected static boolean switchLoggedInMode(ActivityType type, Activity activity, boolean withoutAutoLogin) {
        final JniMethodConvention convention = JniManagerProvider.getConvention();
        boolean isValidActivityForSwitch = type.isLoggedInModeActivity();
        // When the engine is not running, the state is treated as none, which fails every check
        // below.
        FSM.State state = convention.isRunning() ? FSM.GetState() : FSM.State.none;
        AppLogger.d(TAG,"Activity: " + activity);
        AppLogger.d(TAG,"IsLoggedInType " + isValidActivityForSwitch);
        AppLogger.d(TAG,"IsAutoLoginAvailable " + MyProfile.isAutologinAvailable());
        AppLogger.d(TAG,"FSM_STATE  " + state.ordinal());
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();

        // With withoutAutoLogin true, only the normal state counts. For example, on LOGIN with the
        // engine running in state normal and a non-empty own id, the method switches to
        // MAIN_ACTIVITY and returns true.
        boolean canLogIn = state == FSM.State.normal || (!withoutAutoLogin && MyProfile.isAutologinAvailable());
        // Never switches during a conference, and only from a type that is in the not-logged-in
        // set and not in the logged-in set.
        if (convention.isRunning() && state != FSM.State.conference && !isValidActivityForSwitch
                && type.isNotLoggedInModeActivity() && canLogIn && !TextUtils.isEmpty(MyProfile.getMyId())) {
            switchActivity(activity, ActivityType.MAIN_ACTIVITY);
            return true;
        }
        return false;
    }

    /**
     * Starts the activity registered for targetType and finishes the current one. A null activity
     * or a target of the same type does nothing. getType may throw here for an unknown activity
     * outside SDK mode.
     */
    protected static void switchActivity(Activity activity, ActivityType targetType) {
        if (activity == null) {
            AppLogger.e(TAG, "What are you doing? activity == null");
            return;
        }

        ActivityType type = ActivityType.getType(activity);

        TraceHelper.printTraceMethodName();
        AppLogger.i(TAG, "Switching from activity_type " + type + " to " + targetType);

        if (type == targetType) {
            AppLogger.i(TAG, "Same type - return");
            return;
        }

        Context appCtx = VCEngine.appInfo().getAppCtx();
        Class targetActivityClass = VCEngine.appInfo().getActivity(targetType);
        // The intent is built with the application context but started from the activity, so it
        // needs no FLAG_ACTIVITY_NEW_TASK.
        Intent toCall = new Intent(appCtx, targetActivityClass);
        // CLEAR_TOP reuses the target if it is already in the task and closes the activities above
        // it; NO_ANIMATION suppresses the transition.
        toCall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);

        activity.startActivity(toCall);
        activity.finish();
    }
}
