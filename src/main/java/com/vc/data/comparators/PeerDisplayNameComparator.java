/*
 * Sorts peers alphabetically by display name.
 */
package com.vc.data.comparators;

import com.vc.data.contacts.PeerDescription;

import java.util.Comparator;

public class PeerDisplayNameComparator implements Comparator<PeerDescription> {

    @Override
    public int compare(PeerDescription o1, PeerDescription o2) {
        // Case is ignored, so "alice" and "Alice" compare as equal.
        return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
    }
}
