/*
 * Adapts a MediaCodec to CodecInterface by passing queue and parameter calls straight to the
 * codec, while flush, release, shutdown and start do nothing here.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;

final class MediaCodecAdapter implements CodecInterface {
    private final MediaCodec codec;

    public MediaCodecAdapter(MediaCodec mediaCodec) {
        this.codec = mediaCodec;
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void queueBuffer(int index, int size, int flags, long presentationTimeUs) {
        // Reorders the arguments for MediaCodec: the offset is always 0, and flags move after the
        // presentation time.
        this.codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public final void queueSecureBuffer(int index, CryptoInfoHolder cryptoInfoHolder, long presentationTimeUs, int flags) {
        // The crypto info holder is converted on each call before being passed on, also with
        // offset 0.
        this.codec.queueSecureInputBuffer(index, 0, cryptoInfoHolder.toCryptoInfo(), presentationTimeUs, flags);
    }

    @Override
    public final void release() {
    }

    @Override
    public final void setParameters(Bundle bundle) {
        this.codec.setParameters(bundle);
    }

    @Override
    public final void shutdown() {
    }

    @Override
    public final void start() {
    }
}
