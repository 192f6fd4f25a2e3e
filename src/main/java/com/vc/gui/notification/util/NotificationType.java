/*
 * Defines integer codes for notification types, counting up by one from 0 to 9, plus a separate
 * silent chat code of 16, and a static holder for the type currently in effect.
 */
package com.vc.gui.notification.util;

public class NotificationType
{
	public static final int UNDEFINED 				= 0x00;
	public static final int CALL_STATUS 			= UNDEFINED		+ 0x01;
	public static final int MISSED_CALL 			= CALL_STATUS	+ 0x01;
	public static final int INCOMING_CHAT 			= MISSED_CALL	+ 0x01;
	public static final int STATUS_PRILAVEL 		= INCOMING_CHAT + 0x01;
	public static final int INCOMING_CALL 			= STATUS_PRILAVEL	+ 0x01;
	public static final int INCOMING_CALL_BACKGROUND = INCOMING_CALL + 0x01;
	public static final int CRASH_REPORT			= INCOMING_CALL_BACKGROUND + 0x01;
	public static final int INCOMING_CHAT_IN_CONF	= CRASH_REPORT + 0x01;
	public static final int INCOMING_CONF_CHAT		= INCOMING_CHAT_IN_CONF + 0x01;
	/**
	 * Set apart at 16 rather than following the sequence, so it does not collide with codes 0 to
	 * 9.
	 */
	public static final int INCOMING_CHAT_SILENT 	= 0x10;
	
	public static class Current
	{
		/**
		 * One static value shared by all callers, so the last write wins.
		 */
		public static int type;
	}
}
