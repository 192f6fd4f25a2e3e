/*
 * Declares what an audio output backend must do, plus the immutable value types that configure it.
 * A caller describes the wanted playback in a PlaybackConfig and can ask getCapabilities what
 * offload support the sink reports for it. openSession turns that config into a SessionConfig2,
 * and createPlayer builds an AudioOutput from the session; configure applies output settings and
 * release disposes of the sink. Each config type is made through a nested builder, and its
 * package-private constructor copies the builder's fields one by one, so later setter calls on the
 * builder do not alter an object already built. Failures surface as the checked InitException,
 * which carries only a message, and WriteException, which can wrap a cause.
 */
package unnamed;

import java.util.Objects;

public interface AudioSink {

    /**
     * The default body does nothing, so an implementation only overrides it when it reacts to sink
     * events.
     */
    default void onEvent(SinkEvent event) {}

    OffloadSupport getCapabilities(PlaybackConfig config);

    /**
     * Unlike createPlayer, this declares InitException, so a caller can handle a failed open apart
     * from a failed player creation.
     */
    SessionConfig2 openSession(PlaybackConfig config) throws InitException;

    AudioOutput createPlayer(SessionConfig2 config) throws WriteException;

    void configure(OutputSettings format);

    void release();

    /**
     * Thrown by createPlayer either bare or wrapping the underlying cause.
     */
    public final class WriteException extends Exception {
        public WriteException() {}
        public WriteException(Throwable cause) { super(cause); }
    }

    public final class InitException extends Exception {
        public InitException(String message) { super(message); }
    }

    /**
     * Immutable result of a capability query: one primary flag, two secondary flags that only make
     * sense with it, and a buffer size.
     */
    public final class OffloadSupport {
        public final boolean primarySupported;
        public final boolean secondaryGaplessSupported;
        public final boolean secondarySpatialSupported;
        public final int offloadBufferSize;

        static { new OffloadSupportBuilder().build(); }

        /**
         * Package-private, so code outside the package gets instances only through
         * OffloadSupportBuilder.build.
         */
        OffloadSupport(final OffloadSupportBuilder b) {
            this.primarySupported = b.primarySupported;
            this.secondaryGaplessSupported = b.secondaryGaplessSupported;
            this.secondarySpatialSupported = b.secondarySpatialSupported;
            this.offloadBufferSize = b.offloadBufferSize;
        }

        public static final class OffloadSupportBuilder {
            private boolean primarySupported;
            private boolean secondaryGaplessSupported;
            private boolean secondarySpatialSupported;
            /**
             * Starts at 0 unless setBufferSize is called; the three flags start false.
             */
            private int offloadBufferSize = 0;

            public final void setPrimarySupported(final boolean supported) { this.primarySupported = supported; }
            public final void setSecondaryGaplessSupported(final boolean supported) { this.secondaryGaplessSupported = supported; }
            public final void setSecondarySpatialSupported(final boolean supported) { this.secondarySpatialSupported = supported; }
            public final void setBufferSize(final int size) { this.offloadBufferSize = size; }

            public OffloadSupportBuilder() {}

            /**
             * The secondary flags depend on the primary one: if primary is false while gapless or
             * spatial is true, it logs and returns null instead of an object, so callers must
             * expect null. Example: primary false and gapless true gives null; all three false
             * gives an object with every flag false.
             */
            public final OffloadSupport build() {
                if (!this.primarySupported && (this.secondaryGaplessSupported || this.secondarySpatialSupported)) {
                    DebugLogger.log("Secondary offload attribute fields are true but primary isFormatSupportedForOffload is false");
                    return null;
                }
                return new OffloadSupport(this);
            }
        }
    }

    /**
     * Immutable description of the playback a caller asks the sink for, passed to getCapabilities
     * and openSession.
     */
    public final class PlaybackConfig {
        public final AudioFormatConfig format;
        public final AudioAttributesCompat audioAttributes;
        public final android.media.AudioDeviceInfo audioDevice;
        public final boolean offloadEnabled;
        public final boolean gaplessEnabled;
        public final boolean spatialEnabled;
        public final int bufferSize;
        public final int sampleRate;
        public final boolean videoEnabled;
        public final int encoding;

        PlaybackConfig(final PlaybackConfigBuilder b) {
            this.format = b.format;
            this.audioAttributes = b.audioAttributes;
            this.audioDevice = b.audioDevice;
            this.offloadEnabled = b.offloadEnabled;
            this.gaplessEnabled = b.gaplessEnabled;
            this.spatialEnabled = b.spatialEnabled;
            this.bufferSize = b.bufferSize;
            this.sampleRate = b.sampleRate;
            this.videoEnabled = b.videoEnabled;
            this.encoding = b.encoding;
        }

        /**
         * format is final and set only by the constructor; every other field has a setter or a
         * default.
         */
        public static final class PlaybackConfigBuilder {
            private final AudioFormatConfig format;
            private AudioAttributesCompat audioAttributes;
            private android.media.AudioDeviceInfo audioDevice;
            private boolean offloadEnabled;
            private boolean gaplessEnabled;
            private boolean spatialEnabled;
            private boolean videoEnabled;
            private int bufferSize;
            private int sampleRate;
            private int encoding;

            /**
             * Defaults are AudioAttributesCompat.DEFAULT for attributes, buffer size 0, sample
             * rate and encoding -1, no device and every flag false.
             */
            public PlaybackConfigBuilder(final AudioFormatConfig format) {
                this.format = format;
                this.audioAttributes = AudioAttributesCompat.DEFAULT;
                this.bufferSize = 0;
                this.sampleRate = -1;
                this.encoding = -1;
            }

            public final void setAudioAttributes(final AudioAttributesCompat attrs) { this.audioAttributes = attrs; }
            public final void setBufferSize(final int size) { this.bufferSize = size; }
            public final void setOffloadEnabled(final boolean enabled) { this.offloadEnabled = enabled; }
            public final void setSpatialEnabled(final boolean enabled) { this.spatialEnabled = enabled; }
            public final void setGaplessEnabled(final boolean enabled) { this.gaplessEnabled = enabled; }
            public final void setVideoEnabled(final boolean enabled) { this.videoEnabled = enabled; }
            public final void setAudioDevice(final android.media.AudioDeviceInfo device) { this.audioDevice = device; }
            public final void setSampleRate(final int sampleRate) { this.sampleRate = sampleRate; }
            /**
             * Puts encoding back to -1, the same value the constructor starts with.
             */
            public final void resetEncoding() { this.encoding = -1; }
        }
    }

    /**
     * Immutable settings of an opened session, compared and hashed by value.
     */
    public final class SessionConfig2 {
        public final int sampleRate;
        public final int channelMask;
        public final int encoding;
        public final boolean gaplessEnabled;
        public final boolean spatialEnabled;
        public final int bufferSize;
        public final AudioAttributesCompat audioAttributes;
        public final int sessionId;
        public final int channelCount;
        public final boolean pauseEnabled;
        public final boolean hapticEnabled;

        SessionConfig2(final SessionConfigBuilder b) {
            this.sampleRate = b.sampleRate;
            this.channelMask = b.channelMask;
            this.encoding = b.encoding;
            this.gaplessEnabled = b.gaplessEnabled;
            this.spatialEnabled = b.spatialEnabled;
            this.bufferSize = b.bufferSize;
            this.audioAttributes = b.audioAttributes;
            this.sessionId = b.sessionId;
            this.channelCount = b.channelCount;
            this.pauseEnabled = b.pauseEnabled;
            this.hapticEnabled = b.hapticEnabled;
        }

        /**
         * Compares all eleven fields; audioAttributes is compared through its own equals, so it
         * must not be null on this instance.
         */
        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (other == null || this.getClass() != other.getClass()) return false;
            SessionConfig2 o = (SessionConfig2) other;
            return this.sampleRate == o.sampleRate
                && this.channelMask == o.channelMask
                && this.encoding == o.encoding
                && this.gaplessEnabled == o.gaplessEnabled
                && this.spatialEnabled == o.spatialEnabled
                && this.bufferSize == o.bufferSize
                && this.sessionId == o.sessionId
                && this.channelCount == o.channelCount
                && this.pauseEnabled == o.pauseEnabled
                && this.hapticEnabled == o.hapticEnabled
                && this.audioAttributes.equals(o.audioAttributes);
        }

        @Override
        public final int hashCode() {
            // Hashes the same eleven fields that equals compares, which keeps equal configs at
            // equal hashes; the order differs from equals but that does not matter, and
            // Objects.hash accepts a null attributes value.
            return Objects.hash(new Object[]{this.sampleRate, this.channelMask, this.encoding, this.gaplessEnabled, this.spatialEnabled, this.bufferSize, this.audioAttributes, this.sessionId, this.channelCount, this.hapticEnabled, this.pauseEnabled});
        }

        public static final class SessionConfigBuilder {
            private int sampleRate;
            private int channelMask;
            private int encoding;
            private boolean gaplessEnabled;
            private boolean spatialEnabled;
            private int bufferSize;
            private AudioAttributesCompat audioAttributes;
            private int sessionId;
            private int channelCount;
            private boolean pauseEnabled;
            private boolean hapticEnabled;

            /**
             * Seeds the builder with every field of source, so only the setters called afterwards
             * differ from it.
             */
            SessionConfigBuilder(final SessionConfig2 source) {
                this.sampleRate = source.sampleRate;
                this.channelMask = source.channelMask;
                this.encoding = source.encoding;
                this.gaplessEnabled = source.gaplessEnabled;
                this.spatialEnabled = source.spatialEnabled;
                this.bufferSize = source.bufferSize;
                this.audioAttributes = source.audioAttributes;
                this.sessionId = source.sessionId;
                this.channelCount = source.channelCount;
                this.pauseEnabled = source.pauseEnabled;
                this.hapticEnabled = source.hapticEnabled;
            }

            public final void setAudioAttributes(final AudioAttributesCompat attrs) { this.audioAttributes = attrs; }
            public final void setSessionId(final int id) { this.sessionId = id; }
            public final void setBufferSize(final int size) { this.bufferSize = size; }
            public final void setSpatialEnabled(final boolean enabled) { this.spatialEnabled = enabled; }
            public final void setGaplessEnabled(final boolean enabled) { this.gaplessEnabled = enabled; }
            public final void setEncoding(final int encoding) { this.encoding = encoding; }
            public final void setChannelMask(final int mask) { this.channelMask = mask; }
            public final void setSampleRate(final int rate) { this.sampleRate = rate; }
            public final void setHapticEnabled(final boolean enabled) { this.hapticEnabled = enabled; }
            public final void setPauseEnabled(final boolean enabled) { this.pauseEnabled = enabled; }
            public final void setChannelCount(final int count) { this.channelCount = count; }

            /**
             * Defaults are AudioAttributesCompat.DEFAULT, session id 0 and channel count -1; the
             * other ints start at 0 and the flags at false.
             */
            public SessionConfigBuilder() {
                this.audioAttributes = AudioAttributesCompat.DEFAULT;
                this.sessionId = 0;
                this.channelCount = -1;
            }
        }
    }

    interface Listener {
        void call();
    }
}
