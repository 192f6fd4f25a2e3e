/*
 * Gives preference lookup by key one API whether preferences come from a PreferenceManager or a
 * PreferenceScreen: each factory wraps its source in a matching subclass that forwards
 * findPreference.
 */
package com.vc.gui.logic.preference;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceManager;

public abstract class CompatFindPrefs {

    public static CompatFindPrefs getInstance(PreferenceManager source) {
        return new FindPrefsFromManager(source);
    }

    public static CompatFindPrefs getInstance(PreferenceScreen source) {
        return new FindPrefsFromScreen(source);
    }

    public abstract Preference findPreference(CharSequence key);
}
