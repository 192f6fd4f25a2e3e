/*
 * Turns a command string from a web link into a pair of an action and the id it applies to. Text
 * without "&" is a call to that text. "id&param" selects chat, history or conference. The
 * address-book and ban actions, including the three-part abuse ban, are accepted only when
 * fromConferendo is set. Null, blank or unmatched input gives UNKNOWN with an empty id.
 */
package com.prilavel.data.enums;

import android.util.Pair;

public enum WebActions {
	CHAT,
	CALL,
	HISTORY,
	UNKNOWN,
	CONFERENCE,
	ADD_TO_AB,
	REMOVE_FROM_AB,
	BAN, UNBAN, BAN_ABUSE, PROFILE;
	
	/**
	 * One shared pair is returned for every rejected command, so callers can always read first and
	 * second without a null check.
	 */
	private static final Pair<WebActions, String> UNKNOWN_ACTION = new Pair<WebActions, String>(UNKNOWN, "");
	public static Pair<WebActions, String> getConferendoWebActionCommand(String contactCommand, boolean fromConferendo) {
		if (contactCommand == null) {
			return UNKNOWN_ACTION;
		}
		
		contactCommand = contactCommand.trim();
		if (contactCommand.length() == 0) {
			return UNKNOWN_ACTION;
		}
		
		if (!contactCommand.contains("&")) {
			return new Pair<WebActions, String>(CALL, contactCommand);
		}
		
		// split drops trailing empty parts, so "7&do=chat&" still has two parts and gives CHAT for
		// "7".
		String[] params = contactCommand.split("&");
		String contactId = null;
		String action = null;
		if (params.length == 2 && params[0] != null && params[1] != null && params[0].length() > 0 && params[1].length() > 0) {
			contactId = params[0];
			action = params[1];
			
			if (action.equals("conftype=multi")){
				// For "42&conftype=multi" the id becomes \c\42.
				return new Pair<WebActions, String>(CONFERENCE, "\\c\\" + contactId);
			}
			
			if (action.equals("do=chat")){
				return new Pair<WebActions, String>(CHAT, contactId);
			}
			
			if (action.equals("do=history")){
				return new Pair<WebActions, String>(HISTORY, contactId);
			}
			
			// WEB ACTIONS FROM CONFERENDO
			if(fromConferendo){ 
				if (action.equals("do=add_to_addressbook")){
					return new Pair<WebActions, String>(ADD_TO_AB, contactId);
				}
				if (action.equals("do=remove_from_addressbook")){
					return new Pair<WebActions, String>(REMOVE_FROM_AB, contactId);
				}
				if (action.equals("do=ban")){
					return new Pair<WebActions, String>(BAN, contactId);
				}
				if (action.equals("do=unban")){
					return new Pair<WebActions, String>(UNBAN, contactId);
				}
			}
		} 
		
		if (fromConferendo && // so, it's just for conferendo 
			params.length == 3 && params[0] != null && params[1] != null && params[2] !=null &&
			params[0].length() > 0 && params[1].length() > 0 && params[2].length() > 0) {
				contactId = params[0];
				action = params[1];
				String actionParam1 = params[2];

				if (action.equals("do=ban") && actionParam1.equals("abuse=1")){
					return new Pair<WebActions, String>(BAN_ABUSE, contactId);
				}
		}
		
		return UNKNOWN_ACTION; //If an unknown or some unimplemented parameter
	}

}
