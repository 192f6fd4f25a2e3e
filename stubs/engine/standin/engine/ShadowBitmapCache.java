package standin.engine;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Engine stand-in: Robolectric shadow of com.vc.data.contacts.BitmapCache's natives. A peer's picture comes
 * from the in-process EngineServer and is handed to the cache's private CreateRGBABitmap, as the native
 * side fills it. A peer with no picture gets the engine's plain placeholder (a grey square), as the native side
 * answers every peer with a bitmap; HasAvatar stays false for it.
 */
@Implements(className = "com.vc.data.contacts.BitmapCache", isInAndroidSdk = false)
public class ShadowBitmapCache {
    @RealObject
    private Object cache;

    @Implementation
    protected Bitmap GetAvatar(String peerId, int scaleClass, boolean isRounded) {
        Bitmap picture = EngineServer.get().picture(peerId);
        if (picture == null) {
            picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF9E9E9E);
        }
        int w = picture.getWidth(), h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        Object id = EngineServer.call(cache, "MakeId", scaleClass, isRounded);
        return (Bitmap) EngineServer.call(cache, "CreateRGBABitmap", id, pixels, w, h);
    }

    @Implementation
    protected boolean HasAvatar(String peerId) {
        return EngineServer.get().picture(peerId) != null;
    }
}
