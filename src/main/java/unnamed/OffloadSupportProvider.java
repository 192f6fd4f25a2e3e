/*
 * Decides which offload features the platform reports for an audio format and attributes,
 * returning FormatCapabilities.DEFAULT whenever a check fails. It needs API 29 or later and a
 * known sample rate, maps the MIME type and profile to a platform encoding and the channel count
 * to a channel mask, builds an AudioFormat, then asks AudioManager with whichever query the
 * running API level offers. The variable-rate support flag is read once from AudioManager
 * parameters and cached for later calls.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Build;

public final class OffloadSupportProvider implements AudioOutput.OffloadSupportFactory {
    /**
     * Null until first queried; afterwards holds whether the device reports variable-rate offload
     * support.
     */
    private Boolean cachedVariableRateSupport;
    private final Context context;

    public OffloadSupportProvider(Context context) {
        // Keeps the application context, or null; a null context makes variable-rate support read
        // as false.
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public final FormatCapabilities getOffloadSupport(AudioAttributesCompat attributesCompat, AudioFormatConfig audioFormat) {
        Context context;
        boolean secondaryOffloadB;
        boolean secondaryOffloadA;

        int sampleRate = audioFormat.sampleRate;
        // Throws NullPointerException here if the attributes are null.
        attributesCompat.getClass();
        int sdkInt = Build.VERSION.SDK_INT;

        // A sample rate of -1 skips every check and returns the default.
        if (sdkInt >= 29 && sampleRate != -1) {
            if (this.cachedVariableRateSupport != null) {
                secondaryOffloadB = this.cachedVariableRateSupport;
            } else {
                context = this.context;
                if (context != null) {
                    AudioManager audioManager = AudioTrackUtils.getAudioManager(context);

                    String parameters = audioManager.getParameters("offloadVariableRateSupported");
                    // True only for the exact reply "offloadVariableRateSupported=1"; a null reply
                    // counts as false.
                    this.cachedVariableRateSupport = parameters != null && parameters.equals("offloadVariableRateSupported=1");

                } else {
                    this.cachedVariableRateSupport = Boolean.FALSE;
                }
                
                secondaryOffloadB = this.cachedVariableRateSupport;
            }

            String mimeType     = audioFormat.mimeType;
            mimeType.getClass();
            int encoding        = AudioEncodingMapper.getEncoding(mimeType, audioFormat.profile);

            // An encoding of 0, or one needing a newer API level than the running one, gives the
            // default.
            if (encoding == 0 || sdkInt < TimeUtil.minSdkVersionFor(encoding)) {
                return FormatCapabilities.DEFAULT;
            }

            int channelCount = audioFormat.channelCount;
            int channelMask = TimeUtil.channelMaskFor(channelCount);
            if (channelMask == 0) {
                return FormatCapabilities.DEFAULT;
            }

            AudioFormat format;

            try {
                // The builder rejects unsupported combinations with IllegalArgumentException,
                // which also yields the default.
                AudioFormat.Builder audioFormatBuiler = new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask).setEncoding(encoding);
                format = audioFormatBuiler.build();
            } catch (IllegalArgumentException e) {
                return FormatCapabilities.DEFAULT;
            }

            if (sdkInt >= 33) {

                int playbackOffloadSupport = AudioManager.getDirectPlaybackSupport(format, attributesCompat.getPlatformAttributes());
                // Bit 0 of the returned mask must be set for any support; secondary flag A needs
                // both bits 0 and 1, so 3 passes and 1 does not.
                if ((playbackOffloadSupport & 1) == 0) {
                    return FormatCapabilities.DEFAULT;
                }

                secondaryOffloadA = (playbackOffloadSupport & 3) == 3;

                FormatCapabilities.Builder capabilitiesBuilder = new FormatCapabilities.Builder();
                capabilitiesBuilder.setFormatSupported(true);
                capabilitiesBuilder.setSecondaryOffloadA(secondaryOffloadA);
                capabilitiesBuilder.setSecondaryOffloadB(secondaryOffloadB);

                return capabilitiesBuilder.build();
            } else {
                if (sdkInt >= 31) {
                    // Query for API 31 and 32: a result of 0 means no offload, and any other value
                    // gives a supported result.
                    int playbackOffloadSupport = AudioManager.getPlaybackOffloadSupport(format, attributesCompat.getPlatformAttributes());

                    if (playbackOffloadSupport == 0) {
                        return FormatCapabilities.DEFAULT;
                    }

                    FormatCapabilities.Builder capabilitiesBuilder = new FormatCapabilities.Builder();

                    secondaryOffloadA = sdkInt > 32 && playbackOffloadSupport == 2;

                    capabilitiesBuilder.setFormatSupported(true);
                    capabilitiesBuilder.setSecondaryOffloadA(secondaryOffloadA);
                    capabilitiesBuilder.setSecondaryOffloadB(secondaryOffloadB);

                    return capabilitiesBuilder.build();
                } else {
                    // Below API 31 only a yes or no answer is available, so flag A is left unset
                    // on the builder.
                    if (!AudioManager.isOffloadedPlaybackSupported(format, attributesCompat.getPlatformAttributes())) {
                        return FormatCapabilities.DEFAULT;
                    }

                    FormatCapabilities.Builder capabilitiesBuilder = new FormatCapabilities.Builder();
                    capabilitiesBuilder.setFormatSupported(true);
                    capabilitiesBuilder.setSecondaryOffloadB(secondaryOffloadB);

                    return capabilitiesBuilder.build();
                }
            }
        }

        return FormatCapabilities.DEFAULT;
    }
}
