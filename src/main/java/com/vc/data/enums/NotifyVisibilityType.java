package com.vc.data.enums;

/**
 * Where a notification of a chat or call shows: nowhere, in the app, or in the app and the status bar.
 */
public enum NotifyVisibilityType {
    NONE(0),
    APP(1),
    APP_AND_STATUS_BAR(2);

    private final int value;

    NotifyVisibilityType(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives NONE.
     */
    public static NotifyVisibilityType getType(int value) {
        for (NotifyVisibilityType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return NONE;
    }

    public int toInt() {
        return value;
    }
}
