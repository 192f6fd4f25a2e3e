/*
 * Holds a SendGeoRunnable and hands each bitmap given to sendGeoBitmap, together with that
 * runnable, to the static SendGeoRunnable.onSnapshotReady.
 */
package com.vc.gui.views.attach_menu;

import android.graphics.Bitmap;

public final class GeoBitmapSender {
    public final LocationAttachView.SendGeoRunnable sendGeoRunnable;

    public GeoBitmapSender(LocationAttachView.SendGeoRunnable sendGeoRunnable) {
        this.sendGeoRunnable = sendGeoRunnable;
    }

    public final void sendGeoBitmap(Bitmap bitmap) {
        LocationAttachView.SendGeoRunnable.onSnapshotReady(sendGeoRunnable, bitmap);
    }
}
