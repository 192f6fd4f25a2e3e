/*
 * Chat screen contract: exposes the chat id, the participants and the screen size, and accepts
 * loading, FAB, unread and date updates.
 */
package com.vc.gui.logic;

import java.util.List;

public interface IChatView {

    void showLoading(boolean isLoading);

    boolean isGroup();

    List<String> getParticipants();

    int getScreenHeight();

    int getScreenWidth();

    String getChatId();

    void setVisibleFab(boolean isVisible);

    void updateUnreadView();

    void setDate(long ts);
}
