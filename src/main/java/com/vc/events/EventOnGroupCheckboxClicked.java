/*
 * Carries a set of string ids and whether they were added. Both fields are final and read through
 * getters, and getUpdate returns the same Set the caller passed in.
 */
package com.vc.events;

import java.util.Set;

public class EventOnGroupCheckboxClicked {

    private final Set<String> update;
    private final boolean added;

    public EventOnGroupCheckboxClicked(Set<String> update, boolean added) {
        this.update = update;
        this.added = added;
    }

    public Set<String> getUpdate() {
        return update;
    }

    public boolean isAdded() {
        return added;
    }
}
