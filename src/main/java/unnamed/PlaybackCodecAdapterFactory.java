/*
 * Chooses the MediaCodec adapter for playback: synchronous below API 31 unless the device reports
 * the Amazon TV screen feature, asynchronous otherwise. On the asynchronous path the format's
 * sample MIME type is mapped to a track type, logged, and handed to both the callback-thread and
 * queueing-thread suppliers.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.prilavel.service.PlaybackService;

import java.io.IOException;

public final class PlaybackCodecAdapterFactory implements CodecAdapter.Factory {

    private final PlaybackService service;

    public PlaybackCodecAdapterFactory(PlaybackService service) {
        this.service = service;
    }

    @Override // unnamed.CodecAdapter.Factory
    public final CodecAdapter createAdapter(CodecAdapter.Configuration configuration) throws IOException {
        if (Build.VERSION.SDK_INT < 31) {
            // A null service also forces the synchronous path, because the feature check is
            // skipped.
            Context context = this.service;
            // below API 31 only Amazon TV devices get the asynchronous adapter
            if (context == null || !context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")) {
                return new SyncCodecAdapter.Factory().createAdapter(configuration);
            }
        }
        int trackType = AudioEncodingMapper.trackTypeOf(configuration.format.sampleMimeType);
        SpacerComposable.log("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type ".concat(TimeUtil.trackTypeToString(trackType)));
        AsyncCodecAdapter.Factory factory = new AsyncCodecAdapter.Factory(new CallbackThreadSupplier(trackType), new QueueingThreadSupplier(trackType));
        // prepare runs on the asynchronous factory before createAdapter. An IOException from
        // either factory's createAdapter propagates to the caller.
        factory.prepare();
        return factory.createAdapter(configuration);
    }
}
