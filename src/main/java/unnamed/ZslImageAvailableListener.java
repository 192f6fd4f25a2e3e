/*
 * One class serving two roles, chosen by the constructor. Built from a ZslControlImpl, it acts as
 * an image-available listener and passes that object and the reader to ZslControlImpl.b. Built
 * from load-event arguments, it stores the MediaLoadData and, as an event, calls onLoadError with
 * it on the listener it is invoked with.
 */
package unnamed;

import androidx.camera.camera2.adapter.ZslControlImpl;
import androidx.camera.core.impl.ImageReaderProxy;

import java.io.IOException;

public final class ZslImageAvailableListener implements ValueListener.Event, ImageReaderProxy.OnImageAvailableListener {
    public final Object target;

    /**
     * Calling the method of the other role later fails with ClassCastException, because target
     * then holds a MediaLoadData.
     */
    public ZslImageAvailableListener(PlaybackAnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.target = mediaLoadData;
    }

    @Override
    public final void invoke(Object object) {
        MediaLoadData mediaLoadData = (MediaLoadData) this.target;
        PlaybackAnalyticsListener listener = (PlaybackAnalyticsListener) object;
        listener.onLoadError(mediaLoadData);
    }

    @Override
    public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        ZslControlImpl.b((ZslControlImpl) this.target, imageReaderProxy);
    }

    public ZslImageAvailableListener(ZslControlImpl zslControlImpl) {
        this.target = zslControlImpl;
    }
}
