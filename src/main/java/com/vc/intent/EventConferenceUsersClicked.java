package com.vc.intent;

/**
 * The conference users button was clicked; the user grid refreshes.
 */
public class EventConferenceUsersClicked {
}
