/*
 * Groups small platform helpers: field reads for insets and running task info, and exception
 * throwers that append values to a message. It also acts as a media extractor factory that
 * supplies only a FLAC extractor. As a camera preview surface provider, it declines every surface
 * request.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.graphics.Insets;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flac.FlacExtractor;

import java.lang.reflect.Constructor;

public final class PlatformCompatHelper implements Preview.SurfaceProvider, ExtractorsFactory {
    public static int getInsetsTop(Insets insets) {
        return insets.top;
    }

    public static ComponentName getTopActivity(ActivityManager.RunningTaskInfo runningTaskInfo) {
        return runningTaskInfo.topActivity;
    }

    public static void throwIllegalState(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    public static void throwUnsupported(String message, Object first, Object second) {
        throw new UnsupportedOperationException(message + first + second);
    }

    /**
     * Looks the MIDI extractor class up by name at runtime. It throws ClassNotFoundException when
     * the class is absent and NoSuchMethodException when there is no public no-argument
     * constructor.
     */
    public Constructor getExtractorConstructor() throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
    }

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new FlacExtractor()};
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        surfaceRequest.willNotProvideSurface();
    }
}
