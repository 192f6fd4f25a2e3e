/*
 * Map from integer id to thumbnail bitmap, with every method synchronized on the instance.
 */
package com.vc.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.prilavel.media.R;

import unnamed.AppContextProvider;

public class ThumbCache {
    /**
     * The no-preview image is decoded and stored under key -1 when the cache is built. clearAll
     * removes it too, and nothing here puts it back.
     */
    private final int STUB_IMAGE_KEY = -1;
    private final SparseArray<Bitmap> thumbCache = new SparseArray<>();

    {
        thumbCache.put(STUB_IMAGE_KEY, BitmapFactory.decodeResource(AppContextProvider.getResources(), R.drawable.no_preview, null));
    }

    public synchronized void clearAll() {
        thumbCache.clear();
    }

    public synchronized boolean contains(int id) {
        return thumbCache.get(id) != null;
    }

    public synchronized Bitmap get(int id) {
        return thumbCache.get(id);
    }

    public synchronized void put(int id, Bitmap thump) {
        thumbCache.put(id, thump);
    }
}
