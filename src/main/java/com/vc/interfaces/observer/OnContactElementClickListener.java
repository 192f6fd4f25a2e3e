/*
 * Click handling for the parts of a contact entry. Implementers supply one View listener each for
 * the avatar and the chat, call, add, delete and group chat actions. They also provide a generic
 * onClick tagged with an element type and a handler for contact menu buttons.
 */
package com.vc.interfaces.observer;

import android.view.View;

import com.vc.gui.views.ContactMenu;
import com.vc.interfaces.ContactHolder;

public interface OnContactElementClickListener {

	View.OnClickListener getAvatarClickListener();

	View.OnClickListener getChatNotificationClickListener();

	View.OnClickListener getCallNotificationClickListener();

	View.OnClickListener getAddNotificationClickListener();

	View.OnClickListener getDeleteNotificationClickListener();

	View.OnClickListener getGroupChatClickListener();

	void onClick(View view, ContactElementType elementType);

	void onContactButtonClick(ContactHolder holder, ContactMenu.ContactButton contactButton);

	/**
	 * Tells onClick which element of the contact entry the given view stands for.
	 */
	enum ContactElementType {
		AVATAR, CHAT_NOTIFICATION, CALL_NOTIFICATION, ADD_CONTACT, DELETE_CONTACT, GROUP_CHAT
	}
}
