/*
 * Holds a preview target, its size and its view as one atomically swapped triple, so readers on
 * any thread see a matching set. isUsable lets camera code check the size before using the
 * texture, and updateAspectRatio schedules a relayout of the view.
 */
package com.vc.hwlib.video;

import android.view.View;

import com.vc.data.struct.Triple;

import java.util.concurrent.atomic.AtomicReference;

public final class Camera1APIPreviewHolder<T> implements CameraTextureWrapper {

    private final AtomicReference<Triple<T, VideoSize, View>> texture = new AtomicReference<>();

    public void setTexture(Triple<T, VideoSize, View> texture) {
        this.texture.set(texture);
    }

    public boolean updateSize(VideoSize size) {
        Triple<T, VideoSize, View> oldTexture = texture.get();
        if (size != null && oldTexture != null && !oldTexture.second.equals(size)) {
            final Triple<T, VideoSize, View> newTexture = Triple.create(oldTexture.first, size, oldTexture.third);
            // compareAndSet returns false if another thread replaced the triple since the read.
            // The method also returns false when size is null, nothing is set, or the size is
            // unchanged.
            return texture.compareAndSet(oldTexture, newTexture);
        }
        return false;
    }

    @Override
    public T getPreviewTexture() {
        final Triple<T, VideoSize, View> texture = this.texture.get();
        return texture == null ? null : texture.first;
    }

    @Override
    public boolean isUsable(VideoSize currentSize) {
        final Triple<T, VideoSize, View> texture = this.texture.get();
        return texture != null && texture.second.equals(currentSize);
    }

    private final Runnable requestLayoutAction = new Runnable() {
        @Override
        public void run() {
            final Triple<T, VideoSize, View> texture = Camera1APIPreviewHolder.this.texture.get();
            if (texture != null) {
                texture.third.requestLayout();
            }
        }
    };

    @Override
    public void updateAspectRatio() {
        final Triple<T, VideoSize, View> texture = this.texture.get();
        if (texture != null) {
            // Removing any pending action first collapses repeated calls into one requestLayout on
            // the view's thread.
            texture.third.removeCallbacks(requestLayoutAction);
            texture.third.post(requestLayoutAction);
        }
    }
}
