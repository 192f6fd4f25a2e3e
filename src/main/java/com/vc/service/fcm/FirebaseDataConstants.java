/*
 * Holds only compile-time constants. These are string keys and type values for push payload maps,
 * string prefixes, a long timeout, and two int content-type codes.
 */
package com.vc.service.fcm;

public class FirebaseDataConstants {

    public static final String KEY_MESSAGE_TYPE = "event_type";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_CALL_ID_FROM = "call_id_from";
    public static final String KEY_DISPLAY_NAME_FROM = "display_name_from";
    public static final String KEY_CONFERENCE_ID = "conference";
    public static final String KEY_TIME_STAMP = "time_stamp";

    /**
     * Four distinct type strings, so a type value can match at most one of them.
     */
    public static final String PUSH_NOTIFICATION_TYPE_CALL = "call";
    public static final String PUSH_NOTIFICATION_TYPE_MESSAGE = "msg";
    public static final String PUSH_NOTIFICATION_TYPE_MESSAGE_V2 = "msg_v2";
    public static final String PUSH_NOTIFICATION_TYPE_CONF_INVITE = "conf_invite";

    public static final String RUSTORE_PREFIX = "#rustore:1:";

    public static final String GOOGLE_PREFIX = "#android2:4:";
    public static final String PREVIUS_GOOGLE_PREFIX = "#android2:3:";
    public static final String HUAWEI_PREFIX = "#huawei:";
    public static final long COMPENSATE_TIMEOUT = 5000L;

    /**
     * A separate set of key names, told apart from the KEY_ constants by the _FIELD suffix.
     */
    public static final String CHAT_ID_FIELD = "chat_id";
    public static final String MESSAGE_TEXT_FIELD = "message_text";
    public static final String SENDER_DISPLAY_NAME_FIELD = "sender_display_name";
    public static final String RECIPIENT_CALL_ID_FIELD = "recipient_call_id";
    public static final String SENDER_CALL_ID_FIELD = "sender_call_id";
    public static final String MESSAGE_CONTENT_TYPE_FIELD = "message_content_type";
    /**
     * Unlike the string constants around it, the content types are ints, 201 for CONTENT_TYPE_FILE
     * and 203 for CONTENT_TYPE_GEO.
     */
    public static final int CONTENT_TYPE_FILE = 201;
    public static final String CHAT_IS_GROUP_FIELD = "chat_is_group";
    public static final String CHAT_NAME_FIELD = "chat_name";
    public static final int CONTENT_TYPE_GEO = 203;
}
