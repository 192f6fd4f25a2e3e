package com.prilavel.tv.gui.model;

/**
 * One row of the TV dialer's search results: a contact's display name, the phone number that
 * matched, and the contact's id (for its avatar).
 */
public class DialerContact {
    private final String name;
    private final String phoneNumber;
    private final String id;

    public DialerContact(String name, String phoneNumber, String id) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getId() {
        return id;
    }
}
