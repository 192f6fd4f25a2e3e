package com.vc.intent;

import com.vc.data.contacts.PeerDescription;

/**
 * A contact was ticked or unticked in a list that picks contacts.
 */
public class EventContactSelected {
    private final boolean mSelected;
    private final PeerDescription mDescription;

    public EventContactSelected(boolean selected, PeerDescription description) {
        mSelected = selected;
        mDescription = description;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public PeerDescription getDescription() {
        return mDescription;
    }
}
