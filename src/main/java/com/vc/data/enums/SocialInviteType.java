package com.vc.data.enums;

import com.prilavel.media.R;

/**
 * Ways to invite friends to the app, as the invite menu lists them; the ordinal is the menu
 * item's id.
 */
public enum SocialInviteType {
    SEARCH(R.string.search),
    EMAIL(R.string.email),
    SMS(R.string.invite),
    GOOGLE(R.string.google_invite_button),
    COMMON(R.string.invite_friends),
    UNKNOWN(0);

    private final int titleId;

    SocialInviteType(int titleId) {
        this.titleId = titleId;
    }

    /**
     * An unknown id gives COMMON.
     */
    public static SocialInviteType getType(int id) {
        SocialInviteType[] types = values();
        return id >= 0 && id < types.length ? types[id] : COMMON;
    }

    public int toInt() {
        return ordinal();
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * The menu shows these items without icons.
     */
    public int getIconId() {
        return 0;
    }
}
