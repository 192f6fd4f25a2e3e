/*
 * Content observer that calls FlagValue.invalidateCache on every change notification.
 * Notifications arrive through the Handler given to the constructor.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver {
    @Override
    public final void onChange(boolean selfChange) {
        FlagValue.invalidateCache();
    }

    public SettingsObserver(Handler handler) {
        super(handler);
    }
}
