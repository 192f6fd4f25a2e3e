/*
 * Adapts a PreferenceScreen to CompatFindPrefs, so lookups by key search that screen and return
 * its result unchanged.
 */
package com.vc.gui.logic.preference;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

public class FindPrefsFromScreen extends CompatFindPrefs {

    /**
     * Set once in the constructor; each instance searches one screen.
     */
    private final PreferenceScreen mPreferenceSource;

    public FindPrefsFromScreen(PreferenceScreen source) {
        mPreferenceSource = source;
    }

    @Override
    public Preference findPreference(CharSequence key) {
        return mPreferenceSource.findPreference(key);
    }
}
