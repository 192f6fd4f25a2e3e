package com.vc.gui.logic.preference;

import androidx.preference.Preference;
import androidx.preference.p;

/**
 * Looks preferences up through the androidx type p held here.
 */
public class FindPrefsFromManager extends CompatFindPrefs {

    private final p mPreferenceSource;

    public FindPrefsFromManager(p source) {
        mPreferenceSource = source;
    }

    @Override
    public Preference findPreference(CharSequence key) {
        return mPreferenceSource.a(key);
    }
}
