package com.vc.intent;

import java.util.HashSet;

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

    /**
     * The TV add-users screens' form, posted after each pick: the ids picked so far (the screens
     * keep them themselves) and whether the conference is full.
     */
    public EventAddUsersToConference(HashSet<String> selectedIds, boolean conferenceIsFilled) {
        this.isNoFreePlacesInConference = conferenceIsFilled;
    }

    public boolean getConferenceIsFilled() {
        return isNoFreePlacesInConference;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isThereAreNoFreePlacesInTheConference() {
        return this.isNoFreePlacesInConference;
    }
}
