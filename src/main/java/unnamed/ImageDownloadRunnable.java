/*
 * Downloads an image synchronously, blocking the thread that runs it, and passes the bitmap to the
 * callback's onResult.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.firebase.messaging.ImageDownload;

public final class ImageDownloadRunnable implements Runnable {

    public final ImageDownload download;
    public final ResultCallback callback;

    public ImageDownloadRunnable(ImageDownload download, ResultCallback callback) {
        this.download = download;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            Bitmap result = this.download.blockingDownload();
            this.callback.onResult(result);
        } catch (Exception e) {
            this.callback.onError(e);
        }
    }
}
