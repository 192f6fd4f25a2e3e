package com.vc.gui.logic;

import java.util.Set;

/**
 * Listener called with a set of selected strings whenever the contact selection updates.
 */
public interface OnContactSelectedListener {
    void onSelectedUpdated (Set<String> selected);

}
