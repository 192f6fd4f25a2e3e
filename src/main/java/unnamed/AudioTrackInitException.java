/*
 * Checked exception for a failed audio track setup that keeps the track parameters in its message
 * and records whether the failure can be recovered from.
 */
package unnamed;

public final class AudioTrackInitException extends Exception {
    /**
     * Copied from the constructor argument so callers can decide whether to retry.
     */
    public final boolean recoverable;

    public AudioTrackInitException(int sampleRate, int channelConfig, int configuredBufferSize, int audioSessionId, TrackFormat format, boolean recoverable, AudioOutputSink.TrackException cause) {
        super(formatMessage(sampleRate, channelConfig, configuredBufferSize, audioSessionId, format, recoverable), cause);
        this.recoverable = recoverable;
    }

    /**
     * Builds text like "AudioTrack init failed 0 Config(48000, 4, 4096, 7) <format>", with "
     * (recoverable)" added only when the flag is set; the format is appended through its toString.
     */
    private static String formatMessage(int sampleRate, int channelConfig, int configuredBufferSize, int audioSessionId, TrackFormat format, boolean recoverable) {
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("AudioTrack init failed 0 Config(");
        sb.append(sampleRate);
        sb.append(", ");
        sb.append(channelConfig);
        sb.append(", ");
        sb.append(configuredBufferSize);
        sb.append(", ");
        sb.append(audioSessionId);
        sb.append(") ");
        sb.append(format);
        sb.append(recoverable ? " (recoverable)" : "");
        return sb.toString();
    }
}
