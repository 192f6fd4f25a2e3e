/*
 * Reacts to each new Integer from its RefreshController by applying and rendering it right away.
 * It then schedules the controller's refresh task for two seconds later.
 */
package unnamed;

import android.os.Handler;

final class DelayedRefreshObserver implements ValueObserver {

    final RefreshController owner;

    DelayedRefreshObserver(final RefreshController owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(final Object object) {
        Integer n = (Integer) object;
        final RefreshController owner = this.owner;
        final Handler handler = owner.handler;
        final Runnable refreshTask = owner.refreshTask;
        // Removing the pending task first means a burst of changes leaves only one scheduled run,
        // two seconds after the last value.
        handler.removeCallbacks(refreshTask);
        owner.applyValue(n);
        owner.renderValue(n);
        handler.postDelayed(refreshTask, 2000L);
    }
}
