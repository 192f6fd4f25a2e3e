/*
 * Wraps an icon URL together with a bitmap and a modification date that are set and read later,
 * each held atomically so that every thread sees the latest value.
 */
package com.vc.data;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class WebIcon {

    public final String url;

    public WebIcon(final String url) {
        this.url = url;
    }

    private final AtomicLong modifedDate = new AtomicLong();

    private final AtomicReference<Bitmap> bitmap = new AtomicReference<Bitmap>();

    /**
     * Returns the first icon in list order, or null for a null or empty list, so callers must
     * handle the case of no icon.
     */
    public static WebIcon getAppropriateIcon(final ArrayList<WebIcon> icons) {
        return (icons == null || icons.size() == 0) ? null : icons.get(0);
    }

    public Bitmap getBitmap() {
        return bitmap.get();
    }

    public long getModifedDate() {
        return modifedDate.get();
    }

    public void load() {
    }

    public void setBitmap(final Bitmap icon) {
        bitmap.set(icon);
    }

    public void setModifedDate(final long date) {
        modifedDate.set(date);
    }

    @Override
    public String toString() {
        return "WebIcon [url=" + url + ", bitmap=" + bitmap + "]";
    }

}
