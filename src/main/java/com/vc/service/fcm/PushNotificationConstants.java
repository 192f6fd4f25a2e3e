/*
 * Collects the fixed strings and codes that push handling shares: payload prefixes for several
 * push sources, each in a current and older versions, the key names of payload fields, push type
 * names, preference key suffixes, field names for encrypted parts, and numeric content type and
 * unsubscribe result codes.
 */
package com.vc.service.fcm;

public class PushNotificationConstants {

    // Push payload prefixes
    public static final String GOOGLE_PREFIX            = "#android2:5:";
    /**
     * The number between the last two colons is the version: current 5, previous 4 and 3.
     */
    public static final String PREVIOUS_GOOGLE_PREFIX_V2= "#android2:4:";
    public static final String PREVIOUS_GOOGLE_PREFIX_V1= "#android2:3:";
    /**
     * Same scheme for this source: current 2, previous 1.
     */
    public static final String HUAWEI_PREFIX            = "#huawei:2:";
    public static final String PREVIOUS_HUAWEI_PREFIX_V2= "#huawei:1:";
    /**
     * Has no version segment and is the leading part of both newer prefixes above, so any text
     * starting with either of them also starts with this one.
     */
    public static final String PREVIOUS_HUAWEI_PREFIX_V1= "#huawei:";
    /**
     * Numeric codes, unlike the string constants around them.
     */
    public static final int CONTENT_TYPE_FILE           = 201;
    public static final int CONTENT_TYPE_GEO            = 203;
    /**
     * Same scheme again: previous 1, current 2, with the previous one declared first.
     */
    public static final String PREVIOUS_RUSTORE_PREFIX_V1 = "#rustore:1:";
    public static final String RUSTORE_PREFIX           = "#rustore:2:";


    // Notification fields
    public static final String MESSAGE_TEXT                 = "message_text";
    public static final String MESSAGE_FILE_TYPE            = "file_type";
    public static final String MESSAGE_ID_ORIGINAL          = "message_id_original";
    public static final String MESSAGE_CONTENT_TYPE         = "message_content_type";       // Content Type of the message (PushNotificationConstants.CONTENT_TYPE_...)
    public static final String SENDER_DISPLAY_NAME          = "sender_display_name";        // Sender display name
    public static final String SERVER_NAME_FIELD            = "server_name";                // Host name for the center with this account
    public static final String UNSUBSCRIBE_URL              = "unsubscribe";
    public static final String UNSUBSCRIBE_OFFLINE_LOGOUT_USER_ID = "unsubscribe_offline_logout_user_id";
    public static final String TOKENS_FIELD                 = "tokens";
    /**
     * The only key here that uses hyphens instead of underscores.
     */
    public static final String DELIVERY_REPORT_URI          = "delivery-report-uri";        // Delivery report uri
    public static final String CHAT_ID                      = "chat_id";                    // Chat ID
    public static final String CHAT_NAME                    = "chat_name";                  // Chat Name
    public static final String CHAT_TYPE                    = "chat_type";                  // Chat type
    public static final String CHAT_PRIVATE                 = "private";
    public static final String CHAT_IS_GROUP                = "chat_is_group";              // Set true, if the chat is a group chat
    public static final String CURRENT_USER_ID              = "current_user_id";
    public static final String MY_PERSON_KEY                = "my_person_key";
    /**
     * The constant names differ from the key strings: CONF_ID maps to conference_stream_id and
     * CONF_NAME to conference_topic.
     */
    public static final String CONF_ID                      = "conference_stream_id";
    public static final String CONF_NAME                    = "conference_topic";
    public static final String CALL_EXPIRED_AT              = "event_expired_at";

    public static final String IMAGE_PREVIEW_URI            = "message_image_preview";
    public static final String HIDE_CONTENT                 = "hide_content";
    public static final String HIDE_OLDER_THAN              = "hide_older_than";
    public static final String KEY_TIME_STAMP               = "time_stamp";

    /**
     * A different key from KEY_TIME_STAMP above: event_timestamp versus time_stamp.
     */
    public static final String MESSAGE_TIME                 = "event_timestamp";
    public static final String DOMAIN                       = "domain";

    public static final String RECIPIENT_CALL_ID            = "recipient_call_id";
    public static final String SENDER_CALL_ID               = "sender_call_id";

    public static final String KEY_CALL_ID_FROM             = "call_id_from";

    /**
     * PUSH_TYPE_READ_OR_DELETE_MESSAGE and PUSH_TYPE_DELETE_MESSAGE are separate strings,
     * read_or_delete_messages and delete_message, so one never equals the other.
     */
    public static final String PUSH_TYPE_READ_OR_DELETE_MESSAGE     = "read_or_delete_messages";
    public static final String PUSH_TYPE_CALL               = "call";
    public static final String PUSH_TYPE_MESSAGE_V2         = "msg_v2";
    public static final String PUSH_TYPE_CONF_INVITE        = "conf_invite"; // conference invitation
    public static final String PUSH_TYPE_DELETE_MESSAGE     = "delete_message";



    public static final String HIDDEN_PUSH_ID               = "hidden_push_id";

    /**
     * Two distinct keys that differ only in the ending: hide_option and hide_optional.
     */
    public static final String HIDE_OPTION                  = "hide_option";
    public static final String HIDE_OPTIONAL                = "hide_optional";

    /**
     * Both values start with an underscore.
     */
    public static final String KEY_PREF_MESSAGES_PREFIX     = "_messages";
    public static final String KEY_PREF_TIMESTAMP_PREFIX    = "_timestamp";


    public static final String ENCRYPT_PREVIEW              = "encr_preview";
    public static final String ENCRYPT_DATA                 = "encr_data";
    public static final String ENCRYPT_KEY                  = "encr_key";
    public static final String ENCRYPT_DATA_HASH            = "encr_data_hash";
    public static final String KEY_EVENT_TYPE               = "event_type";
    public static final String TOKEN_KEY                    = "refreshed_token";

    public static final int UNSUBSCRIBE_SUCCESS      = 0;
    public static final int UNSUBSCRIBE_INVALID_ARGS = 1;


}
