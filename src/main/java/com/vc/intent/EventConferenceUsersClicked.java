package com.vc.intent;

/**
 * Posted when the conference participants view is tapped, so the user grid refreshes.
 */
public class EventConferenceUsersClicked {
}
