/*
 * Holds the settings for one menu dialog: title texts and icon, menu items, buttons, extras,
 * listener and customizer. Setters return the same instance so calls can be chained. The two lists
 * only grow, in call order, and every other field keeps the value from the last setter call. The
 * class also defines the dialog id constants and the string keys for extras. setPeerId creates the
 * extras bundle when none exists, so calling setExtras afterwards replaces that bundle and drops
 * the peer id.
 */
package com.vc.gui.dialogs.menu;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuDialogConfiguration {

	/**
	 * Set to -1, which is outside the 10 to 21 range used by the dialog ids below.
	 */
	public static final int INVALID_DIALOG_ID = -1;

	public static final String DIALOG_ID_EXTRA = "DIALOG_ID_EXTRA";
	public static final String ARGS_EXTRA = "ARGS_EXTRA";
	public static final String MENU_EXTRA_PEER_ID = "MENU_EXTRA_PEER_ID";

	public static final int CUSTOM_DIALOG_ID = 10;
	public static final int SET_AVATAR_DIALOG_ID = 11;
	public static final int CONTACT_MENU_DIALOG_ID = 12;
	public static final int GRID_USER_DIALOG_ID = 13;
	public static final int MSG_MENU_DIALOG_ID = 14;
	public static final int CALL_TYPE_DIALOG_ID = 15;
	public static final int GROUP_MENU_DIALOG_ID = 16;
	public static final int CHAT_MSG_MENU_DIALOG_ID = 17;
	public static final int CONFERENCE_MEMBER_DIALOG = 18;
	public static final int CONFERENCE_AB_DIALOG = 19;
	public static final int CHAT_AB_DIALOG = 20;
	public static final int USER_PHONE_INFO_DIALOG = 21;

	public static final String MENU_DIALOG_CHAT_ID_EXTRA = "MENU_DIALOG_CHAT_ID_EXTRA";
	public static final String MENU_DIALOG_CHAT_ITEM_ID_EXTRA = "MENU_DIALOG_CHAT_ITEM_ID_EXTRA";
	public static final String MENU_DIALOG_PEER_ID_EXTRA = "MENU_DIALOG_PEER_ID_EXTRA";
	public static final String MENU_DIALOG_PEER_NAME_EXTRA = "MENU_DIALOG_PEER_NAME_EXTRA";
	public static final String MENU_DIALOG_MSG_EXTRA = "MENU_DIALOG_MSG_EXTRA";
	public static final String MENU_DIALOG_PHONE_EXTRA = "MENU_DIALOG_PHONE_EXTRA";
	public static final String MENU_DIALOG_GROUP_ID_EXTRA = "MENU_DIALOG_GROUP_ID_EXTRA";
	public static final String MENU_DIALOG_GROUP_NAME_EXTRA = "MENU_DIALOG_GROUP_NAME_EXTRA";
	public static final String MENU_DIALOG_ROW_TYPE_EXTRA = "MENU_DIALOG_ROW_TYPE_EXTRA";

	/**
	 * Passed in the flags argument of the three-argument addMenuItem.
	 */
	public static final int MENU_FLAG_CUSTOM_ICON = 1;

	public static final int DIALOG_BUTTON_OK = 501;


	public MenuDialogConfiguration() {
	}

	View mCustomView;

	/**
	 * Items are appended in call order, and duplicate ids are not checked.
	 */
	final List<MenuDialogItem> mItems = new ArrayList<>();

	/**
	 * Both titles start as empty strings rather than null.
	 */
	String mTitle = "";
	String mSmallTitle = "";
	Drawable mTitleDrawable;

	/**
	 * Boxed so that null can mean no close icon was chosen.
	 */
	Integer closeIcon = null;

	/**
	 * Defaults to true until setDismissOnItemClick(false) is called.
	 */
	boolean mDismissOnItemClick = true;

	Bundle mExtras;

	final List<MenuDialogButton> mMenuButtons = new ArrayList<>();

	MenuDialogListener mListener;

	MenuDialogCustomizer mMenuCustomizer;

	/**
	 * Each call appends, so buttons from several calls keep their order, and a call with no
	 * arguments adds nothing.
	 */
	public MenuDialogConfiguration addDialogButtons(MenuDialogButton... buttons) {
		Collections.addAll(mMenuButtons, buttons);
		return this;
	}


	/**
	 * flags carries values such as MENU_FLAG_CUSTOM_ICON.
	 */
	public MenuDialogConfiguration addMenuItem(int id, String title, int flags) {
		MenuDialogItem item = new MenuDialogItem(id, title, flags);
		mItems.add(item);
		return this;
	}

	public MenuDialogConfiguration addMenuItem(int id, String title) {
		MenuDialogItem item = new MenuDialogItem(id, title);
		mItems.add(item);
		return this;
	}

	public MenuDialogConfiguration setCloseIconDrawable(Integer closeIcon) {
		this.closeIcon = closeIcon;
		return this;
	}

	public MenuDialogConfiguration setCustomView(View view) {
		this.mCustomView = view;
		return this;
	}

	public MenuDialogConfiguration setDismissOnItemClick(boolean mDismissOnItemClick) {
		this.mDismissOnItemClick = mDismissOnItemClick;
		return this;
	}

	/**
	 * Replaces any existing bundle, including one that setPeerId created earlier.
	 */
	public MenuDialogConfiguration setExtras(Bundle extras) {
		this.mExtras = extras;
		return this;
	}

	public MenuDialogConfiguration setMenuListener(MenuDialogListener listener) {
		this.mListener = listener;
		return this;
	}

	/**
	 * Creates the bundle on first use and then writes into it, so any extras set earlier are kept.
	 * The peer id goes under MENU_EXTRA_PEER_ID.
	 */
	public MenuDialogConfiguration setPeerId(String peerId) {
		if (mExtras == null) {
			mExtras = new Bundle();
		}
		mExtras.putString(MENU_EXTRA_PEER_ID, peerId);

		return this;
	}

	public MenuDialogConfiguration setSmallTitle(String title) {
		this.mSmallTitle = title;
		return this;
	}

	public MenuDialogConfiguration setTitle(String title) {
		this.mTitle = title;
		return this;
	}

	public MenuDialogConfiguration setTitleDrawable(Drawable drawable) {
		this.mTitleDrawable = drawable;
		return this;
	}

	/**
	 * Returns void, unlike the other setters, so it cannot be chained.
	 */
	public void setmMenuCustomizer(MenuDialogCustomizer mMenuCustomizer) {
		this.mMenuCustomizer = mMenuCustomizer;
	}
}
