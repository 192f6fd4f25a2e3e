/*
 * Holds a button's id, which is reported to the menu listener on click, and its text resource id.
 */
package com.vc.gui.dialogs.menu;

public class MenuDialogButton {

	private final int mId;
	private final int mTextResId;

	public MenuDialogButton(int id, int textResId) {
		super();
		mId = id;
		mTextResId = textResId;
	}

	public int getId() {
		return mId;
	}

	public int getTextResId() {
		return mTextResId;
	}

}
