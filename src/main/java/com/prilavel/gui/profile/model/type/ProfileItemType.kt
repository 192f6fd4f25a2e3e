/*
 * Lists the kinds of profile list item, each with a fixed number that serves as its view type.
 */
package com.prilavel.gui.profile.model.type

@Suppress("MagicNumber")
enum class ProfileItemType(val order: Int) {
    STATUS_ITEM(0),
    PRO_LICENSE(1),
    ACTION_BUTTON(2),
    BUTTONS(3),
    DETAIL_INFO(4),
    GROUPS(5),
    TABS(6),
    FILE(7),
    CALL(8),
    MEDIA(9),
    ADD_STATUS(10),
    CALL_FORWARDING(11),
}
