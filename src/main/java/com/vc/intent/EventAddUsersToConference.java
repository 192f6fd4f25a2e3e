package com.vc.intent;

/**
 * Event carrying a title and a no-free-places flag. enableInviteButton is public and stays false
 * unless a caller sets it.
 */
public class EventAddUsersToConference {
    private String titleText;
    private boolean isNoFreePlacesInConference;
    private boolean isConferenceFinished;
    public boolean enableInviteButton;

    public EventAddUsersToConference(String titleText, boolean isNoFreePlacesInConference) {
        this.titleText = titleText;
        this.isNoFreePlacesInConference = isNoFreePlacesInConference;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isThereAreNoFreePlacesInTheConference() {
        return this.isNoFreePlacesInConference;
    }
}
