/*
 * A Runnable that only calls CameraViewHolder.doNothing when run.
 */
package unnamed;

import com.vc.gui.logic.listview.media_views.CameraViewHolder;

public final class CameraViewUpdater implements Runnable {
    @Override
    public final void run() {
        CameraViewHolder.doNothing();
    }
}
