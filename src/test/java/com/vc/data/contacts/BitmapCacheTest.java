/*
 * Exercises BitmapCache, keyed by a peer id, through HasAvatar, GetBitmap and Clear, for a peer
 * with a picture and a peer without one.
 */
package com.vc.data.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A peer's picture comes from the engine on the first ask and from the cache after that. */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
    @Test
    public void peerPictureIsFetchedOnceThenCached() {
        BitmapCache cache = new BitmapCache("bob@video.test");
        assertTrue(cache.HasAvatar());
        Bitmap first = cache.GetBitmap(2, true);
        assertEquals(Color.parseColor("#3366CC"), first.getPixel(0, 0));
        // assertSame shows that the second call returns the cached object rather than a new
        // bitmap.
        assertSame(first, cache.GetBitmap(2, true));
        // After Clear the picture is fetched again, and only its colour is compared, since the
        // object may be new.
        cache.Clear();
        Bitmap again = cache.GetBitmap(2, true);
        assertEquals(first.getPixel(0, 0), again.getPixel(0, 0));
    }

    @Test
    public void peerWithoutPictureHasNone() {
        BitmapCache cache = new BitmapCache("dave@video.test");
        assertFalse(cache.HasAvatar());
        // Even without an avatar, GetBitmap returns a non-null bitmap.
        assertNotNull(cache.GetBitmap(2, true));
    }
}
