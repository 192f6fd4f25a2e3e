/*
 * Named string keys. A value written under one of these keys can only be read back with the same
 * text, so editing a value changes the key for every user of the constant.
 */
package com.prilavel.tv.utils;

public class Constants {
    public static final String SEARCH_RULE_ARG = "search_rule";
    public static final String CONFERENCE_TYPE = "mConference_type";
    public static final String IS_CREATE_CONFERENCE_MODE = "isCreateConferenceMode";
    public static final String IS_AUTOSELECTOR = "isAutoselector";
    public static final String CONST_GO_ON_PODIUM = "goOnPodium";
    public static final String LEAVE_PODIUM = "leavePodium";
    public static final String PEER_DESCRIPTION = "peer_descr";
    /**
     * The stored key text is "user_details_extra", which differs from the constant's name.
     */
    public static final String IS_NEED_OPEN_CHAT_EXTRA = "user_details_extra";
    public static final String FROM_CONFERENCE_MENU = "from_conference_menu";
}
