/*
 * Adapts a PreferenceManager to CompatFindPrefs; findPreference passes the key through unchanged
 * and returns whatever the manager finds.
 */
package com.vc.gui.logic.preference;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

/**
 * Looks preferences up through the PreferenceManager held here.
 */
public class FindPrefsFromManager extends CompatFindPrefs {

    /**
     * Set once in the constructor, so each instance always searches the same manager.
     */
    private final PreferenceManager mPreferenceSource;

    public FindPrefsFromManager(PreferenceManager source) {
        mPreferenceSource = source;
    }

    @Override
    public Preference findPreference(CharSequence key) {
        return mPreferenceSource.findPreference(key);
    }
}
