/*
 * Holds one menu entry with a fixed id, text and icon resource; only the flags can change after
 * construction. The two-argument constructor uses icon 0, and flags default to 0 unless passed in
 * or set later.
 */
package com.vc.gui.dialogs.menu;

public class MenuDialogItem {

    private final int mId;
    private final String mText;
    private final int mIconResId;
    private int mFlags;

    public MenuDialogItem(int id, String text) {
        mId = id;
        mText = text;
        mIconResId = 0;
    }

    public MenuDialogItem(int id, String text, int iconResId) {
        mId = id;
        mText = text;
        mIconResId = iconResId;
    }

    public MenuDialogItem(int id, String text, int iconResId, int flags) {
        this(id, text, iconResId);

        mFlags = flags;
    }

    public int getFlags() {
        return mFlags;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

}
