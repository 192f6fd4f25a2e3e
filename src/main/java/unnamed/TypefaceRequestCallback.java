/*
 * Font callback that always reports some typeface unless cancelled. A failure passes the fallback
 * typeface given at construction, and a success passes the retrieved one.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceRequestCallback extends FontLoadCallback {
    private final FontCallback callback;

    private final Typeface typeface;

    private boolean cancelled;

    public TypefaceRequestCallback(FontCallback callbackRegistration, Typeface typeface) {
        this.typeface = typeface;
        this.callback = callbackRegistration;
    }

    @Override
    public final void onRetrievalFailed(int errorCode) {
        // The error code is ignored, so the caller only sees the fallback typeface arrive.
        if (!cancelled) {
            callback.onFontLoaded(typeface);
        }

    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean status) {
        if (!cancelled) {
            callback.onFontLoaded(typeface);
        }

    }

    /**
     * Affects only callbacks delivered after this call, and nothing resets the flag.
     */
    public final void cancel() {
        cancelled = true;
    }

    public interface FontCallback {
        void onFontLoaded(Typeface typeface);
    }
}
