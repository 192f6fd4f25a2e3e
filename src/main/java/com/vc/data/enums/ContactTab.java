package com.vc.data.enums;

/**
 * Contact screen tabs with codes 0 to 2, and Unknown at -1. getType returns Unknown for any code
 * without a match, such as 3.
 */
public enum ContactTab {
    AddressBook(0),
    Chats(1),
    CallHistory(2),
    Unknown(-1);

    private final int mValue;

    ContactTab(int value) {
        mValue = value;
    }

    public static ContactTab getType(int type) {
        for (ContactTab tab : ContactTab.values()) {
            if (tab.toInt() == type) {
                return tab;
            }
        }
        return Unknown;
    }

    public int toInt() {
        return mValue;
    }

}
