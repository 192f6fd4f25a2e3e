/*
 * Routes a preference-change callback to SettingsHoneycomb.initTrueProxyModePref, passing the held
 * fragment, which must be a SettingsHoneycomb or the cast throws, and returns that method's
 * boolean.
 */
package unnamed;

import androidx.fragment.app.n;
import androidx.preference.Preference;

import com.vc.gui.fragments.settings.SettingsHoneycomb;

public final class SettingsChangeListener implements Preference.d, PreferenceCallback {
    public final n fragment;

    public SettingsChangeListener(n nVar) {
        this.fragment = nVar;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        return SettingsHoneycomb.initTrueProxyModePref((SettingsHoneycomb) this.fragment, preference, obj);
    }
}
