/*
 * Auto-login modes with fixed codes 0 to 2. getType maps a code back, and any unknown code, such
 * as 5 or -1, shares NONE's branch.
 */
package com.vc.data.enums;

public enum AutoLoginType {
    NONE(0),
    EMAIL(1),
    COOKIE(2);

    private final int mValue;

    AutoLoginType(int value) {
        mValue = value;
    }

    public static AutoLoginType getType(int value) {
        switch (value) {
            case 0:
            default:
                return NONE;
            case 1:
                return EMAIL;
            case 2:
                return COOKIE;
        }
    }

    public int toInt() {
        return mValue;
    }
}
