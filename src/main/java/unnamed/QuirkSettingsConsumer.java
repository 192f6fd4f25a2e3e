/*
 * Consumer that casts each value to QuirkSettings and passes it to DeviceQuirks.a.
 */
package unnamed;

import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.view.internal.compat.quirk.DeviceQuirks;

public final class QuirkSettingsConsumer implements Consumer3 {
    @Override
    public final void accept(Object obj) {
        DeviceQuirks.a((QuirkSettings) obj);
    }
}
