/*
 * No-op contact holder: it returns an empty id, reports the menu as never visible, ignores show
 * and hide requests, and gives a view type of -1.
 */
package com.vc.interfaces;

public class ContactDefaultHolder implements ContactHolder {
    @Override
    public String getContactId() {
        return "";
    }

    @Override
    public boolean isContactMenuVisible() {
        return false;
    }

    @Override
    public void showContactMenu() {

    }

    @Override
    public void hideContactMenu() {

    }

    @Override
    public int getViewType() {
        return -1;
    }
}
