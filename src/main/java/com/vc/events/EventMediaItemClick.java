/*
 * Carries whether the clicked item is a chat item, plus a default position.
 */
package com.vc.events;

public class EventMediaItemClick {

    public final boolean isChatItem;

    public final int defPosition;

    public EventMediaItemClick(boolean isChatItem, int defPosition) {
        this.isChatItem = isChatItem;
        this.defPosition = defPosition;
    }

}
