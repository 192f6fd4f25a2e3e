/*
 * Runnable that makes one of two static calls on its two stored objects, chosen by kind. The
 * objects are cast only inside run(), so a wrong type fails there and not at construction.
 */
package unnamed;

import androidx.camera.camera2.impl.ComboRequestListener;
import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.SafeCloseImageReaderProxy;

public final class DispatchRunnable3 implements Runnable {
    // Selects which of the two calls run() makes.
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable3(int i, Object first, Object second) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            // Kind 0 passes a request listener and its metadata to ComboRequestListener.f. Any
            // other kind passes both objects, as image reader proxies, to ImageAnalysis.a.
            case 0:
                ComboRequestListener.f((Request.Listener) first, (RequestMetadata) second);
                break;
            default:
                ImageAnalysis.a((SafeCloseImageReaderProxy) first, (SafeCloseImageReaderProxy) second);
                break;
        }
    }
}
