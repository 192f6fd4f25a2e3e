/*
 * Defines the string keys the app puts on Android intents and bundles: action names, extra keys
 * and bundle keys. It also defines the PendingIntent flags and the broadcast permission names.
 * Most keys are built once, at class initialization, by joining the class's own package name with
 * an ".action.", ".extra." or ".bundle." prefix; a few are bare literals. A sender and its
 * receiver must use the same constant, because actions and extras are matched by exact string
 * equality. Nothing changes after initialization, and the two permission getters build their
 * string anew on each call.
 */
package com.vc.intent;

import android.app.PendingIntent;

public class CustomIntent {

    /**
     * These are bare literals with no package prefix, unlike most keys below, so they are
     * compile-time constants and can serve as switch case labels.
     */
    public static final String EXTRA_CHAT = "CHAT";
    public static final String EXTRA_CHAT_MESSAGe = "CHAT_MESSAGE";
    public static final String EXTRA_CHAT_FORWARD_DATA = "EXTRA_CHAT_FORWARD_DATA";
    public static final String EXTRA_HISTORY_TYPE = "EXTRA_HISTORY_TYPE";
    public static final String IS_DEEP_LINK_INTENT = "IS_DEEP_LINK_INTENT";
    /**
     * Evaluated at class initialization from this class's own package, so it resolves to
     * com.vc.intent. Because it comes from a method call, neither it nor any key built on it is a
     * compile-time constant: such keys cannot be switch case labels and are not inlined into other
     * classes.
     */
    private static final String PACKAGE_NAME = CustomIntent.class.getPackage().getName();
    /**
     * Must be declared before any action key, since Java rejects a forward simple-name reference
     * inside a static initializer; for example, ACTION_OPEN_CHAT becomes
     * com.vc.intent.action.OPEN_CHAT.
     */
    private static final String ACTION_PREFIX = PACKAGE_NAME + ".action.";
    /**
     * Some strings repeat "ACTION_" after the prefix and some do not, so compare against the
     * constant rather than a typed-out string: ACTION_OPEN_AB is
     * com.vc.intent.action.ACTION_OPEN_AB, while ACTION_OPEN_CHAT is
     * com.vc.intent.action.OPEN_CHAT.
     */
    public static final String ACTION_OPEN_AB = ACTION_PREFIX + "ACTION_OPEN_AB";
    public static final String ACTION_REJECT_REQUEST = ACTION_PREFIX + "ACTION_REJECT_REQUEST";
    public static final String ACTION_ACCEPT_REQUEST = ACTION_PREFIX + "ACTION_ACCEPT_REQUEST";
    public static final String ACTION_OPEN_CONFERENCE = ACTION_PREFIX + "ACTION_OPEN_CONFERENCE";

    public static final String ACTION_CLEAR_CHAT_NOTIFICATION_ROW = ACTION_PREFIX + "CLEAR_CHAT_NOTIFICATION_ROW";
    public static final String ACTION_CLEAR_CALL_NOTIFICATION_ROW = ACTION_PREFIX + "CLEAR_CALL_NOTIFICATION_ROW";
    public static final String ACTION_CLEAR_OVERLAY_PERMISSION_NOTIFICATION_ROW = ACTION_PREFIX + "ACTION_CLEAR_OVERLAY_PERMISSION_NOTIFICATION_ROW";
    public static final String ACTION_CLEAR_NEW_CONTACT_NOTIFICATION_ROW = ACTION_PREFIX + "CLEAR_NEW_CONTACT_NOTIFICATION_ROW";
    public static final String ACTION_START_GCM_REGISTRATION = ACTION_PREFIX + "START_GCM_REGISTRACCEPT_CALL_IMMEDIATLYATION";
    public static final String ACTION_START_GCM_UNREGISTRATION = ACTION_PREFIX + "START_GCM_UNREGISTRATION";
    public static final String ACTION_OPEN_CHAT = ACTION_PREFIX + "OPEN_CHAT";
    public static final String ACTION_OPEN_CONFERENCE_ACTIONS = ACTION_PREFIX + "OPEN_CONFERENCE_ACTIONS";
    public static final String ACTION_OPEN_CALLS = ACTION_PREFIX + "OPEN_CALLS";
    /**
     * The constant name and its string differ: the string ends in MAKE_CALL_FROM_CONTACTS.
     */
    public static final String ACTION_MAKE_CALL = ACTION_PREFIX + "MAKE_CALL_FROM_CONTACTS";
    public static final String ACTION_INCOMING_CALL_NOTIFICATION_CLEAR = ACTION_PREFIX + "INCOMING_CALL_CLEAR";
    public static final String ACTION_MISSED_CALL_NOTIFICATION_CLEAR = ACTION_PREFIX + "ACTION_MISSED_CALL_NOTIFICATION_CLEAR";
    public static final String ACTION_MISSED_CHAT_NOTIFICATION_CLEAR = ACTION_PREFIX + "ACTION_MISSED_CHAT_NOTIFICATION_CLEAR";
    public static final String ACTION_CHAT_REPLY = ACTION_PREFIX + "ACTION_CHAT_REPLY";
    public static final String ACTION_CHAT_MARK_AS_READ = ACTION_PREFIX + "ACTION_CHAT_MARK_AS_READ";
    /**
     * Used as a key rather than an action, though built on ACTION_PREFIX, so it reads
     * com.vc.intent.action.KEY_TEXT_REPLY.
     */
    public static final String KEY_TEXT_REPLY = ACTION_PREFIX + "KEY_TEXT_REPLY";
    public static final String ACTION_CALL_STATUS_NOTIFICATION_CLEAR = ACTION_PREFIX + "CALL_STATUS_CLEAR";
    public static final String ACTION_CLEAR_APP_STATUS = ACTION_PREFIX + "CLEAR_APP_STATUS";
    public static final String GCM_NOTIFICATION_MISSED_CALLS = ACTION_PREFIX + "GCM_MISSED_CALLS";
    public static final String GCM_NOTIFICATION_MISSED_CALLS_ON_BUTTON_CLICK = ACTION_PREFIX + "GCM_MISSED_CALLS_ON_BUTTON_CLICK";
    public static final String ACTION_EXTERNAL_CONFERENCE = ACTION_PREFIX + "ACTION_EXTERNAL_CONFERENCE";
    public static final String ACTION_PARCE_NFC_DATA = ACTION_PREFIX + "PARCE_NFC_DATA";
    /**
     * Declared after the action keys but before its first use, for the same forward-reference
     * rule; extras read as com.vc.intent.extra.NAME, so EXTRA_PEER_ID is
     * com.vc.intent.extra.PEER_ID.
     */
    private static final String EXTRA_PREFIX = PACKAGE_NAME + ".extra.";
    public static final String EXTRA_PEER_ID = EXTRA_PREFIX + "PEER_ID";
    public static final String TIMEOUT_EXTRA = EXTRA_PREFIX + "gcm_timeout";
    public static final String SEND_MEDIA_IMMEDIATELY = EXTRA_PREFIX + "SEND_MEDIA_IMMEDIATELY";
    public static final String EXTRA_CHAT_ID = EXTRA_PREFIX + "CHAT_ID";
    public static final String EXTRA_CHAT_TITLE = EXTRA_PREFIX + "EXTRA_CHAT_TITLE";
    public static final String EXTRA_CHAT_IS_GROUP = EXTRA_PREFIX + "EXTRA_CHAT_IS_GROUP";
    public static final String EXTRA_NOTIFICATION = EXTRA_PREFIX + "NOTIFICATION";
    public static final String EXTRA_NOTIFICATION_ID = EXTRA_PREFIX + "NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_IS_PUSH = EXTRA_PREFIX + "NOTIFICATION_IS_PUSH";
    public static final String EXTRA_CALL_NOTIFICATION_TIME = EXTRA_PREFIX + "CALL_NOTIFICATION_TIME";
    public static final String EXTRA_SET_AVATAR = EXTRA_PREFIX + "EXTRA_SET_AVATAR";
    public static final String EXTRA_ID = EXTRA_PREFIX + "ID";
    public static final String EXTRA_IS_GROUP = EXTRA_PREFIX + "EXTRA_IS_GROUP";
    public static final String EXTRA_URL = EXTRA_PREFIX + "URL";
    public static final String EXTRA_LOGIN_ERROR = EXTRA_PREFIX + "LOGIN_ERROR";
    public static final String EXTRA_WINDOW_NAME = EXTRA_PREFIX + "WINDOW_NAME";
    public static final String EXTRA_CURRENT_AVATAR_PATCH = EXTRA_PREFIX + "AVATAR_PATCH";
    public static final String EXTRA_NFC_DATA = EXTRA_PREFIX + "NFC_DATA";
    /**
     * The suffix starts with an underscore, so the full key is
     * com.vc.intent.extra._SCHEME_SPECIFIC_PART; the next two keys follow the same form.
     */
    public static final String EXTRA_SCHEME_SPECIFIC_PART = EXTRA_PREFIX + "_SCHEME_SPECIFIC_PART";
    public static final String EXTRA_WAIT_CALL_TIME = EXTRA_PREFIX + "_WAIT_CALL_TIME";
    public static final String EXTRA_MESSENGER = EXTRA_PREFIX + "_MESSENGER";

    /**
     * Bundle keys get their own prefix, so BUNDLE_KEY_PEER_ID is com.vc.intent.bundle.PEER_ID
     * while EXTRA_PEER_ID is com.vc.intent.extra.PEER_ID, and a value stored under one is not
     * found under the other.
     */
    private static final String BUNDLE_PREFIX = PACKAGE_NAME + ".bundle.";
    public static final String EXTRA_HISTORY_TYPE_CALLS = PACKAGE_NAME + "EXTRA_HISTORY_TYPE_CALLS";
    public static final String EXTRA_HISTORY_TYPE_ALL = PACKAGE_NAME + "EXTRA_HISTORY_TYPE_ALL";
    public static final String BUNDLE_KEY_IS_AUTOMATIC_ENTRY = BUNDLE_PREFIX + "IS_AUTOMATIC_ENTRY";
    public static final String BUNDLE_KEY_CONFERENCE_TYPE = BUNDLE_PREFIX + "CONFERENCE_TYPE";
    public static final String BUNDLE_KEY_FRAGMENT_TYPE = BUNDLE_PREFIX + "FRAGMENT_TYPE";
    public static final String BUNDLE_KEY_IS_CONTACTLIST_FOR_CHAT_OPEN = BUNDLE_PREFIX + "IS_CONTACTLIST_FOR_CHAT_OPEN";
    public static final String BUNDLE_KEY_PEER_ID = BUNDLE_PREFIX + "PEER_ID";

    /**
     * A bare literal like the keys at the top of the class, with no package prefix.
     */
    public static final String ACCEPT_CALL_IMMEDIATLY = "accept_call_immediatly";
    /**
     * This key and the five after it are built on ACTION_PREFIX, so this one reads
     * com.vc.intent.action.call_type; always look them up through these constants.
     */
    public static final String CALL_TYPE_EXTRA = ACTION_PREFIX + "call_type";
    public static final String REQUEST_TYPE = ACTION_PREFIX + "REQUEST_TYPE";
    public static final String REQUEST_ROLE = ACTION_PREFIX + "REQUEST_ROLE";
    public static final String IS_CAMERA_AVAILABLE_TYPE_EXTRA = ACTION_PREFIX + "is_camera_available";
    public static final String STOP_SHARING_EXTRA = ACTION_PREFIX + "stop_sharing";
    public static final String START_SHARING_EXTRA = ACTION_PREFIX + "start_sharing";

    public static final String EXTRA_PROFILE_IMAGE_PATH = EXTRA_PREFIX + "PROFILE_IMAGE_PATH";
    public static final String SHOW_INVITE_DIALOG = EXTRA_PREFIX + "SHOW_INVITE_DIALOG";
    public static final String SHOW_CREATE_CONFERENCE_FRAGMENT = EXTRA_PREFIX + "SHOW_CREATE_CONFERENCE_FRAGMENT";
    public static final String EXTRA_CONF_NAME = EXTRA_PREFIX + "GROUP_CONF_NAME";

    /**
     * Keys that the app's senders and receivers use beyond the ones above, with the same prefixes.
     */
    public static final String ACTION_OPEN_CALLS_HISTORY = ACTION_PREFIX + "OPEN_CALLS_HISTORY";
    public static final String ACTION_OPEN_CONTACT_TAB = ACTION_PREFIX + "OPEN_CONTACT_TAB";
    public static final String ACTION_OPEN_CHATS_LIST = ACTION_PREFIX + "OPEN_CHATS_LIST";
    public static final String ACTION_OPEN_CONFERENCE_MEMBERS = ACTION_PREFIX + "OPEN_CONFERENCE_MEMBERS";
    public static final String ACTION_OPEN_CONFERENCE_RECORDERS = ACTION_PREFIX + "OPEN_CONFERENCE_RECORDERS";
    public static final String ACTION_ADD_USERS = ACTION_PREFIX + "ADD_USERS";
    public static final String ACTION_UPDATE_FORM_ORDER = ACTION_PREFIX + "UPDATE_FORM_ORDER";
    public static final String ACTION_APP_SERVER_CONNECTION_STATE_CHANGED = ACTION_PREFIX + "APP_SERVER_CONNECTION_STATE_CHANGED";
    public static final String ACTION_SOCIAL_NETWORK_INFO_RECEIVED = ACTION_PREFIX + "SOCIAL_NETWORK_INFO_RECEIVED";
    public static final String ACTION_SOCIAL_NETWORK_ICON_RECEIVED = ACTION_PREFIX + "SOCIAL_NETWORK_ICON_RECEIVED";
    public static final String ACTION_SOCIAL_LOGIN = ACTION_PREFIX + "SOCIAL_LOGIN";
    public static final String ACTION_SERVICE_CREATED = ACTION_PREFIX + "SERVICE_CREATED";
    public static final String ACTION_CAMERA_TASKS_FINISHED = ACTION_PREFIX + "CAMERA_TASKS_FINISHED";
    /**
     * Built on ACTION_PREFIX, as GCM_NOTIFICATION_MISSED_CALLS is, giving
     * com.vc.intent.action.GCM_MISSED_MSGS.
     */
    public static final String GCM_NOTIFICATION_MISSED_MSGS = ACTION_PREFIX + "GCM_MISSED_MSGS";
    public static final String SCHEDULE_SEND_REG_ID_TASK = ACTION_PREFIX + "SCHEDULE_SEND_REG_ID_TASK";
    /**
     * From here the block switches to EXTRA_PREFIX; EXTRA_TYPE, for instance, is
     * com.vc.intent.extra.TYPE.
     */
    public static final String EXTRA_CHAT_INTENT = EXTRA_PREFIX + "CHAT_INTENT";
    public static final String EXTRA_CHAT_ISP2P = EXTRA_PREFIX + "CHAT_ISP2P";
    public static final String EXTRA_CHAT_PEER_ID = EXTRA_PREFIX + "CHAT_PEER_ID";
    public static final String EXTRA_COMMENT = EXTRA_PREFIX + "COMMENT";
    public static final String EXTRA_TYPE = EXTRA_PREFIX + "TYPE";
    public static final String EXTRA_SERVER_EVENT = EXTRA_PREFIX + "SERVER_EVENT";

    /**
     * The flags of every PendingIntent the app makes: an existing one is updated, and none is
     * mutable.
     */
    public static final int FLAG_UPDATE_CURRENT = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    /**
     * The permission a receiver of the app's own broadcasts must hold, prefixed like the keys.
     */
    public static String getReceivePermission() {
        // Builds a new string on each call, com.vc.intent.permission.RECEIVE, from the package
        // name under ".permission." rather than one of the key prefixes.
        return PACKAGE_NAME + ".permission.RECEIVE";
    }

    /**
     * The permission a sender of broadcasts to the app must hold, prefixed like the keys.
     */
    public static String getSendPermission() {
        // Uses the same scheme and returns com.vc.intent.permission.SEND.
        return PACKAGE_NAME + ".permission.SEND";
    }
}
