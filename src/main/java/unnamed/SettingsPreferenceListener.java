/*
 * Serves as three callbacks at once and also exposes a camera request key. The ValueListener
 * callback tells a listener that something changed, the preference listener sends show-chat-events
 * changes to the settings screen, and the TextInputLayout.f interface is declared as well.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.preference.Preference;

import com.google.android.material.textfield.TextInputLayout;
import com.vc.gui.fragments.settings.SettingsHoneycomb;

public final class SettingsPreferenceListener implements ValueListener.Callback, Preference.OnPreferenceChangeListener, TextInputLayout.f {
    /**
     * Gives the CaptureRequest.CONTROL_SETTINGS_OVERRIDE key. Any platform level that lacks the
     * field fails on access.
     */
    public static CaptureRequest.Key getSettingsOverrideKey() {
        CaptureRequest.Key<Integer> CONTROL_SETTINGS_OVERRIDE;
        CONTROL_SETTINGS_OVERRIDE = CaptureRequest.CONTROL_SETTINGS_OVERRIDE;
        return CONTROL_SETTINGS_OVERRIDE;
    }

    /**
     * The argument must be a ListenerHub.Listener; its notifyChanged is called with no data.
     */
    @Override // unnamed.ValueListener.Callback
    public final void invoke(Object obj) {
        ((ListenerHub.Listener) obj).notifyChanged();
    }

    /**
     * Returns the settings screen's verdict, which decides whether the preference accepts the new
     * value.
     */
    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        return SettingsHoneycomb.onShowChatEventsChanged(preference, obj);
    }
}
