/*
 * Gives contact-list views one shared set of click listeners. Each listener forwards the clicked
 * view, tagged with a fixed ContactElementType, to the two-argument onClick, which subclasses must
 * implement. The getters match the interface's accessors to these listeners, so a subclass only
 * has to handle that single callback.
 */
package com.vc.listeners;

import android.view.View;

import com.vc.gui.views.ContactMenu;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.observer.OnContactElementClickListener;

/**
 * Each of the six listener fields is created once per instance and never reassigned. Every getter
 * therefore returns the same object on every call, and one listener can be attached to many rows.
 */
public abstract class ContactElementClickListener implements OnContactElementClickListener {

    /**
     * Tags the click as AVATAR so the shared onClick can tell which part of the contact row was
     * pressed.
     */
    private final View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactElementClickListener.this.onClick(v, ContactElementType.AVATAR);
        }
    };

    private final View.OnClickListener chatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactElementClickListener.this.onClick(v, ContactElementType.CHAT_NOTIFICATION);
        }
    };

    private final View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactElementClickListener.this.onClick(v, ContactElementType.CALL_NOTIFICATION);
        }
    };
    /**
     * Tags the click as ADD_CONTACT. getAddNotificationClickListener hands out this listener, so
     * add-notification views report that type.
     */
    private final View.OnClickListener addContactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactElementClickListener.this.onClick(v, ContactElementType.ADD_CONTACT);
        }
    };

    /**
     * Tags the click as DELETE_CONTACT. getDeleteNotificationClickListener hands out this
     * listener.
     */
    private final View.OnClickListener deleteContactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactElementClickListener.this.onClick(v, ContactElementType.DELETE_CONTACT);
        }
    };

    private final View.OnClickListener mGroupChatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactElementClickListener.this.onClick(v, ContactElementType.GROUP_CHAT);
        }
    };

    @Override
    public View.OnClickListener getAddNotificationClickListener() {
        return addContactClickListener;
    }

    @Override
    public View.OnClickListener getAvatarClickListener() {
        return avatarClickListener;
    }

    @Override
    public View.OnClickListener getCallNotificationClickListener() {
        return callClickListener;
    }

    @Override
    public View.OnClickListener getChatNotificationClickListener() {
        return chatClickListener;
    }

    @Override
    public View.OnClickListener getDeleteNotificationClickListener() {
        return deleteContactClickListener;
    }

    @Override
    public View.OnClickListener getGroupChatClickListener() {
        return mGroupChatClickListener;
    }

    /**
     * Does nothing by default, so a subclass needs to override this only if it handles contact
     * menu buttons.
     */
    @Override
    public void onContactButtonClick(ContactHolder contactHolder, ContactMenu.ContactButton contactButton) {

    }
}
