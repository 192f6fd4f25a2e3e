package com.vc.interfaces;

/**
 * A list row that shows a contact and can open the contact's menu.
 */
public interface ContactHolder {
    int getViewType();

    String getContactId();

    void showContactMenu();

    void hideContactMenu();

    boolean isContactMenuVisible();
}
