/*
 * Callback contract for main-menu selections: an implementer gets one no-argument call for each
 * menu entry, such as conference, profile, settings or logout.
 */
package com.prilavel.gui.logic;

public interface MainMenuListener {
    void onConferenceItemClicked();
    void onStatusItemClicked();
    void onProfileItemClicked();
    void onDirectoryItemClicked();
    void onHistoryItemClicked();
    void onDialerItemClicked();
    void onSearchItemClicked();
    void onSettingsItemClicked();
    void onInviteItemClicked();
    void onAboutItemClicked();
    void onLogoutItemClicked();
    void onTariffItemClicked();
}
