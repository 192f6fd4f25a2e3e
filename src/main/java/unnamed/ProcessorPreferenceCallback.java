/*
 * Serves two callback interfaces with one pair of stored objects. As a resolver, it passes owner
 * as an InternalImageProcessor and argument as an ImageProcessor.Request, with the completer, to
 * InternalImageProcessor.a. As a preference-change listener, it passes owner as SettingsHoneycomb
 * and argument as ListPreference to onListPreferenceChange. Calling the method of the other role
 * fails on the casts.
 */
package unnamed;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.processing.InternalImageProcessor;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.vc.gui.fragments.settings.SettingsHoneycomb;

public final class ProcessorPreferenceCallback implements FutureAdapter.Resolver, Preference.d {
    public final Object owner;
    public final Object argument;

    public ProcessorPreferenceCallback(Object owner, Object argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object attachCompleter(FutureAdapter.Completer completer) {
        return InternalImageProcessor.a((InternalImageProcessor) this.owner, (ImageProcessor.Request) this.argument, completer);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        return SettingsHoneycomb.onListPreferenceChange((SettingsHoneycomb) this.owner, (ListPreference) this.argument, preference, obj);
    }
}
