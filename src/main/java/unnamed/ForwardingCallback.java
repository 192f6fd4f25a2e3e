/*
 * One holder implements three unrelated callback interfaces, and each forwards its arguments,
 * together with the stored target, to a static method on a specific class. The target is kept as a
 * plain Object and cast on each call, so only the interface matching the target's real type works,
 * and any other one throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.preference.Preference;

import com.prilavel.gui.fragments.SettingsHoneycomb;
import com.prilavel.tv.gui.fragments.about_conference_dialog.view.TvAboutConferenceDialog;
import com.vc.gui.dialogs.tc_dialogs.elements.DialogController;
import com.vc.gui.dialogs.tc_dialogs.elements.DialogViewFactory;

public final class ForwardingCallback implements UpdateSource.Listener, Preference.OnPreferenceClickListener, DialogViewFactory {
    public final Object target;

    public ForwardingCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onUpdate(long value, UpdateInfo info) {
        UpdateHandler.handleUpdate((UpdateHandler) target, value, info);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsHoneycomb.onCallForwardingClick((SettingsHoneycomb) target, preference);
    }

    @Override
    public View create(Context context, DialogController dialogController) {
        return TvAboutConferenceDialog.createPointCameraView((TvAboutConferenceDialog) target, context, dialogController);
    }
}
