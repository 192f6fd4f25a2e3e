/*
 * Declares a holder of items that reports its item count, last message id and unread count.
 */
package com.vc.interfaces;

public interface ItemsHolder {
	int getCount();
	String getLastMsgId();
	int getUnreadCount();
}
