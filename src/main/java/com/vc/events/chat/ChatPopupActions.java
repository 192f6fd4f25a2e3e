/*
 * Fixed set of constants naming the actions offered for a chat item.
 */
package com.vc.events.chat;

public enum ChatPopupActions{
    REPLY,
    EDIT,
    COPY,
    FORWARD,
    DELETE,
    SELECT,
    SAVE_TO_GALLERY,
    SAVE_TO_DOWNLOADS,
    SHARE,
    QUOTE_FRAGMENT,
    PIN
}
