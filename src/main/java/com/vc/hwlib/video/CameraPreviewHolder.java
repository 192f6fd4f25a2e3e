/*
 * Keeps the camera preview texture, its video size and the View that shows it in one atomically
 * replaced triple, so each read sees a matching set. setTexture installs or clears it, updateSize
 * swaps in a new size but keeps the texture and view, and updateAspectRatio posts a layout request
 * onto the view.
 */
package com.vc.hwlib.video;

import android.view.View;

import com.vc.data.struct.Triple;

import java.util.concurrent.atomic.AtomicReference;

public final class CameraPreviewHolder<T> implements CameraTextureWrapper {

    private final AtomicReference<Triple<T, VideoSize, View>> texture = new AtomicReference<>();
    /**
     * Reads the triple when it runs rather than when posted, so it lays out whichever view is
     * current by then.
     */
    private final Runnable requestLayoutAction = new Runnable() {
        // UiThread
        @Override
        public void run() {
            final Triple<T, VideoSize, View> textureRef = texture.get();

            if (textureRef != null) {
                textureRef.third.requestLayout();
            }
        }
    };

    public void setTexture(final Triple<T, VideoSize, View> texture) {
        this.texture.set(texture);
    }

    /**
     * True only when the size differed and this swap won; a null size, no triple or an equal size
     * returns false.
     */
    public boolean updateSize(final VideoSize videoSize) {
        boolean result = false;

        final Triple<T, VideoSize, View> oldTextureTriple = texture.get();

        // Single attempt: if another thread replaced the triple meanwhile, report no update
        if (videoSize != null && oldTextureTriple != null && !oldTextureTriple.second.equals(videoSize)) {
            final Triple<T, VideoSize, View> newTextureTriple = Triple.create(oldTextureTriple.first, videoSize, oldTextureTriple.third);

            result = texture.compareAndSet(oldTextureTriple, newTextureTriple);
        }

        return result;
    }

    @Override
    public T getPreviewTexture() {
        final Triple<T, VideoSize, View> textureTriple = texture.get();
        return textureTriple == null ? null : textureTriple.first;
    }

    @Override
    public boolean isUsable(final VideoSize videoSize) {
        final Triple<T, VideoSize, View> textureTriple = texture.get();
        return textureTriple != null && textureTriple.second.equals(videoSize);
    }

    @Override
    public void updateAspectRatio() {
        final Triple<T, VideoSize, View> textureTriple = texture.get();

        if (textureTriple != null) {
            // Removing first leaves at most one pending request, so repeated calls collapse into
            // one layout pass.
            textureTriple.third.removeCallbacks(requestLayoutAction);
            textureTriple.third.post(requestLayoutAction);
        }
    }
}
