package standin.gpu;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;
import android.media.Image;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowNativeBitmap;
import org.robolectric.shadows.ShadowNativeImageReaderSurfaceImage;

/**
 * Stands in for the device's GPU buffers, which the host lacks (native graphics mode): Robolectric's renderer draws
 * a frame into an ImageReader's memory, but the frame has no hardware buffer and the host's Bitmap wraps none. Here
 * the frame's hardware buffer holds the frame's pixels, and Bitmap.wrapHardwareBuffer gives them back as a bitmap.
 */
@Implements(className = "android.media.ImageReader$SurfaceImage", minSdk = 28, isInAndroidSdk = false,
        shadowPicker = ShadowGpu.FramePicker.class, callNativeMethodsByDefault = true)
public class ShadowGpu extends ShadowNativeImageReaderSurfaceImage {
    private static final Map<HardwareBuffer, Bitmap> FRAMES = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject private Image frame;

    @Implementation
    protected HardwareBuffer nativeGetHardwareBuffer() {
        Image.Plane plane = frame.getPlanes()[0];
        Bitmap pixels = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        pixels.copyPixelsFromBuffer(plane.getBuffer().rewind());
        HardwareBuffer buffer = HardwareBuffer.create(frame.getWidth(), frame.getHeight(), HardwareBuffer.RGBA_8888, 1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
        FRAMES.put(buffer, pixels);
        return buffer;
    }

    /** Bitmap with wrapHardwareBuffer: the buffer's pixels as an immutable bitmap of its size. */
    @Implements(value = Bitmap.class, minSdk = 26, isInAndroidSdk = false, shadowPicker = BitmapPicker.class,
            callNativeMethodsByDefault = true)
    public static class ShadowGpuBitmap extends ShadowNativeBitmap {
        @Implementation
        protected static Bitmap nativeWrapHardwareBufferBitmap(HardwareBuffer buffer, long colorSpace) {
            Bitmap pixels = FRAMES.get(buffer);
            return pixels == null ? null : Bitmap.createBitmap(pixels, 0, 0, buffer.getWidth(), buffer.getHeight());
        }
    }

    /** The stand-in in native graphics mode, Robolectric's own shadows otherwise. */
    public static class FramePicker extends GraphicsShadowPicker<Object> {
        public FramePicker() {
            super(ShadowImageReader.ShadowSurfaceImage.class, ShadowGpu.class);
        }

        @Override
        protected int getMinApiLevel() {
            return 28;
        }
    }

    public static class BitmapPicker extends GraphicsShadowPicker<Object> {
        public BitmapPicker() {
            super(ShadowLegacyBitmap.class, ShadowGpuBitmap.class);
        }
    }
}
