package androidx.leanback.preference;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Stand-in for leanback-preference's LeanbackPreferenceFragmentCompat (androidx.leanback:leanback-preference
 * is not served): a preference screen shown inside a {@link LeanbackSettingsFragmentCompat}, which it
 * reaches as its parent fragment for screen, fragment and dialog requests.
 */
public abstract class LeanbackPreferenceFragmentCompat extends PreferenceFragmentCompat {
}
