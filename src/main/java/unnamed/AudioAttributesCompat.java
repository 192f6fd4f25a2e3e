/*
 * Immutable value holding seven audio attributes (content type, flags, usage, capture policy,
 * spatialization behavior and two boolean switches), with conversions to and from
 * android.media.AudioAttributes and a Bundle. Every conversion goes through the nested Builder,
 * whose defaults are also the values toBundle leaves out and fromBundle falls back on, so a Bundle
 * round trip gives back an equal object. Newer platform setters are reached only through the
 * nested API helper classes and only under an SDK_INT check. The platform object is built lazily
 * and cached, which is sound because every field is final.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;

public final class AudioAttributesCompat
{
    /**
     * Built from Builder defaults: contentType 0, flags 0, usage 1, capture policy 1,
     * spatialization 0, contentSpatialized false, hapticChannelsMuted true. An empty Bundle passed
     * to fromBundle yields an object equal to this one.
     */
    public static final AudioAttributesCompat DEFAULT = new Builder().build();
    /**
     * The keys are the base-36 form of 0 through 6, which gives the one-character strings "0" to
     * "6". Each field has its own key, and fromBundle and toBundle must pair the same key with the
     * same field.
     */
    private static final String KEY_ALLOWED_CAPTURE_POLICY = Integer.toString(3, 36);
    private static final String KEY_CONTENT_SPATIALIZED = Integer.toString(5, 36);
    private static final String KEY_CONTENT_TYPE = Integer.toString(0, 36);
    private static final String KEY_FLAGS = Integer.toString(1, 36);
    private static final String KEY_HAPTIC_CHANNELS_MUTED = Integer.toString(6, 36);
    private static final String KEY_SPATIALIZATION_BEHAVIOR = Integer.toString(4, 36);
    private static final String KEY_USAGE = Integer.toString(2, 36);
    /**
     * Filled on the first toAudioAttributes call and returned on every later call. Because every
     * attribute field is final, the cached value cannot fall out of step with them.
     */
    private AudioAttributes cachedAudioAttributes;
    public final int contentType;
    public final boolean contentSpatialized;
    public final int flags;
    public final boolean hapticChannelsMuted;
    public final int usage;
    public final int allowedCapturePolicy;
    public final int spatializationBehavior;

    /**
     * Static initializers run in textual order, so DEFAULT and the keys already exist when this
     * block runs.
     */
    static
    {
        // Reading the field makes sure TimeUtil is initialized.
        String label = TimeUtil.LABEL;
    }
    /**
     * Package-private; outside code builds instances through Builder, which supplies the defaults
     * for any value left unset.
     */
    AudioAttributesCompat(final int contentType, final int flags, final int usage, final int allowedCapturePolicy, final int spatializationBehavior, final boolean contentSpatialized, final boolean hapticChannelsMuted) {
        super();
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
        this.allowedCapturePolicy = allowedCapturePolicy;
        this.spatializationBehavior = spatializationBehavior;
        this.contentSpatialized = contentSpatialized;
        this.hapticChannelsMuted = hapticChannelsMuted;
    }

    /**
     * A key missing from the Bundle leaves the Builder default in place. For example, a Bundle
     * holding only key "2" with 5 gives usage 5 and defaults for the other six values.
     */
    public static AudioAttributesCompat fromBundle(final Bundle bundle) {
        final Builder builder = new Builder();
        final String key_CONTENT_TYPE = AudioAttributesCompat.KEY_CONTENT_TYPE;
        if (bundle.containsKey(key_CONTENT_TYPE)) {
            builder.setContentType2(bundle.getInt(key_CONTENT_TYPE));
        }
        final String key_FLAGS = AudioAttributesCompat.KEY_FLAGS;
        if (bundle.containsKey(key_FLAGS)) {
            builder.setFlags3(bundle.getInt(key_FLAGS));
        }
        final String key_USAGE = AudioAttributesCompat.KEY_USAGE;
        if (bundle.containsKey(key_USAGE)) {
            builder.setUsage2(bundle.getInt(key_USAGE));
        }
        final String key_ALLOWED_CAPTURE_POLICY = AudioAttributesCompat.KEY_ALLOWED_CAPTURE_POLICY;
        if (bundle.containsKey(key_ALLOWED_CAPTURE_POLICY)) {
            builder.setAllowedCapturePolicy(bundle.getInt(key_ALLOWED_CAPTURE_POLICY));
        }
        final String key_SPATIALIZATION_BEHAVIOR = AudioAttributesCompat.KEY_SPATIALIZATION_BEHAVIOR;
        if (bundle.containsKey(key_SPATIALIZATION_BEHAVIOR)) {
            builder.setSpatializationBehavior(bundle.getInt(key_SPATIALIZATION_BEHAVIOR));
        }
        final String key_CONTENT_SPATIALIZED = AudioAttributesCompat.KEY_CONTENT_SPATIALIZED;
        if (bundle.containsKey(key_CONTENT_SPATIALIZED)) {
            builder.setContentSpatialized(bundle.getBoolean(key_CONTENT_SPATIALIZED));
        }
        final String key_HAPTIC_CHANNELS_MUTED = AudioAttributesCompat.KEY_HAPTIC_CHANNELS_MUTED;
        if (bundle.containsKey(key_HAPTIC_CHANNELS_MUTED)) {
            builder.setHapticChannelsMuted(bundle.getBoolean(key_HAPTIC_CHANNELS_MUTED));
        }
        return builder.build();
    }

    /**
     * contentType, flags and usage are always copied. Capture policy and haptic muting are read
     * only on SDK 29 and above, and the two spatialization values only on SDK 32 and above. On
     * older devices those fields keep the Builder defaults.
     */
    @SuppressLint({ "WrongConstant" })
    public static AudioAttributesCompat fromAudioAttributes(final AudioAttributes audioAttributes) {
        final Builder builder = new Builder();
        builder.setContentType2(audioAttributes.getContentType());
        builder.setFlags3(audioAttributes.getFlags());
        builder.setUsage2(audioAttributes.getUsage());
        final int sdk_INT = Build.VERSION.SDK_INT;
        if (sdk_INT >= 29) {
            builder.setAllowedCapturePolicy(audioAttributes.getAllowedCapturePolicy());
            builder.setHapticChannelsMuted(audioAttributes.areHapticChannelsMuted());
        }
        if (sdk_INT >= 32) {
            builder.setSpatializationBehavior(audioAttributes.getSpatializationBehavior());
            builder.setContentSpatialized(audioAttributes.isContentSpatialized());
        }
        return builder.build();
    }

    /**
     * Applies the same SDK 29 and SDK 32 gates as fromAudioAttributes, so fields the device cannot
     * represent are left off the platform object. The result is stored in cachedAudioAttributes.
     */
    public final AudioAttributes toAudioAttributes() {
        if (this.cachedAudioAttributes == null) {
            final AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(this.contentType).setFlags(this.flags).setUsage(this.usage);
            final int sdk_INT = Build.VERSION.SDK_INT;
            if (sdk_INT >= 29) {
                Api29Helper.setAllowedCapturePolicy(builder, this.allowedCapturePolicy);
                Api29Helper.setHapticChannelsMuted(builder, this.hapticChannelsMuted);
            }
            if (sdk_INT >= 32) {
                Api32Helper.setSpatializationBehavior(builder, this.spatializationBehavior);
                Api32Helper.setContentSpatialized(builder, this.contentSpatialized);
            }
            this.cachedAudioAttributes = builder.build();
        }
        return this.cachedAudioAttributes;
    }

    /**
     * Writes only values that differ from the Builder defaults, which keeps the Bundle small and
     * lets fromBundle restore the omitted ones. For example, usage 1 is skipped and usage 5 is
     * stored under key "2".
     */
    public final Bundle toBundle() {
        final Bundle bundle = new Bundle();
        final int contentType = this.contentType;
        if (contentType != 0) {
            bundle.putInt(AudioAttributesCompat.KEY_CONTENT_TYPE, contentType);
        }
        final int flags = this.flags;
        if (flags != 0) {
            bundle.putInt(AudioAttributesCompat.KEY_FLAGS, flags);
        }
        final int usage = this.usage;
        if (usage != 1) {
            bundle.putInt(AudioAttributesCompat.KEY_USAGE, usage);
        }
        final int allowedCapturePolicy = this.allowedCapturePolicy;
        if (allowedCapturePolicy != 1) {
            bundle.putInt(AudioAttributesCompat.KEY_ALLOWED_CAPTURE_POLICY, allowedCapturePolicy);
        }
        final int spatializationBehavior = this.spatializationBehavior;
        if (spatializationBehavior != 0) {
            bundle.putInt(AudioAttributesCompat.KEY_SPATIALIZATION_BEHAVIOR, spatializationBehavior);
        }
        final boolean contentSpatialized = this.contentSpatialized;
        if (contentSpatialized) {
            bundle.putBoolean(AudioAttributesCompat.KEY_CONTENT_SPATIALIZED, contentSpatialized);
        }
        final boolean hapticChannelsMuted = this.hapticChannelsMuted;
        // The default here is true, so the value is written only when it is false.
        if (!hapticChannelsMuted) {
            bundle.putBoolean(AudioAttributesCompat.KEY_HAPTIC_CHANNELS_MUTED, hapticChannelsMuted);
        }
        return bundle;
    }

    /**
     * Compares all seven attribute fields and requires the exact same class. The lazily built
     * cachedAudioAttributes is left out, so caching never changes equality.
     */
    @Override
    public final boolean equals(final Object o) {
        boolean b = true;
        if (this == o) {
            return true;
        }
        if (o != null && AudioAttributesCompat.class == o.getClass()) {
            final AudioAttributesCompat audioAttributesCompat = (AudioAttributesCompat)o;
            if (this.contentType != audioAttributesCompat.contentType || this.flags != audioAttributesCompat.flags || this.usage != audioAttributesCompat.usage || this.allowedCapturePolicy != audioAttributesCompat.allowedCapturePolicy || this.spatializationBehavior != audioAttributesCompat.spatializationBehavior || this.contentSpatialized != audioAttributesCompat.contentSpatialized || this.hapticChannelsMuted != audioAttributesCompat.hapticChannelsMuted) {
                b = false;
            }
            return b;
        }
        return false;
    }

    /**
     * Folds the fields in the same order equals checks them, using a multiplier of 31 and mapping
     * each boolean to 1 or 0. For DEFAULT the running value is 527, then 16337, then 506448 after
     * contentType, flags and usage. Later steps can overflow and wrap, which is harmless for a
     * hash.
     */
    @Override
    public final int hashCode() {
        int i;
        if (this.contentSpatialized) {
            i = 1;
        }
        else {
            i = 0;
        }
        int n;
        if (this.hapticChannelsMuted) {
            n = 1;
        }
        else {
            n = 0;
        }
        return ((((((this.contentType + 527) * 31 + this.flags) * 31 + this.usage) * 31 + this.allowedCapturePolicy) * 31 + this.spatializationBehavior) * 31 + i) * 31 + n;
    }

    /**
     * Mutable collector for the seven values. build copies the current values into a new
     * AudioAttributesCompat, so one builder can produce several instances. The setters return void
     * and cannot be chained.
     */
    public static final class Builder
    {
        private int allowedCapturePolicy;
        private int contentType;
        private boolean contentSpatialized;
        private int flags;
        private boolean hapticChannelsMuted;
        private int spatializationBehavior;
        private int usage;

        /**
         * These defaults decide what toBundle omits and what fromBundle assumes. Changing any of
         * them changes the Bundle format for that field.
         */
        public Builder() {
            super();
            this.contentType = 0;
            this.flags = 0;
            this.usage = 1;
            this.allowedCapturePolicy = 1;
            this.spatializationBehavior = 0;
            this.contentSpatialized = false;
            this.hapticChannelsMuted = true;
        }

        public final AudioAttributesCompat build() {
            return new AudioAttributesCompat(this.contentType, this.flags, this.usage, this.allowedCapturePolicy, this.spatializationBehavior, this.contentSpatialized, this.hapticChannelsMuted);
        }

        public final void setAllowedCapturePolicy(final int allowedCapturePolicy) {
            this.allowedCapturePolicy = allowedCapturePolicy;
        }

        public final void setContentSpatialized(final boolean contentSpatialized) {
            this.contentSpatialized = contentSpatialized;
        }

        public final void setContentType2(final int contentType) {
            this.contentType = contentType;
        }

        public final void setFlags3(final int flags) {
            this.flags = flags;
        }

        public final void setHapticChannelsMuted(final boolean hapticChannelsMuted) {
            this.hapticChannelsMuted = hapticChannelsMuted;
        }

        public final void setSpatializationBehavior(final int spatializationBehavior) {
            this.spatializationBehavior = spatializationBehavior;
        }

        public final void setUsage2(final int usage) {
            this.usage = usage;
        }
    }

    /**
     * Holds the SDK 29 setters. toAudioAttributes calls them only after checking SDK_INT >= 29.
     */
    private static final class Api29Helper {
        @SuppressLint({ "WrongConstant" })
        public static void setAllowedCapturePolicy(final AudioAttributes.Builder builder, final int allowedCapturePolicy) {
            builder.setAllowedCapturePolicy(allowedCapturePolicy);
        }

        static void setHapticChannelsMuted(final AudioAttributes.Builder builder, final boolean hapticChannelsMuted) {
            builder.setHapticChannelsMuted(hapticChannelsMuted);
        }
    }

    /**
     * Holds the SDK 32 setters. toAudioAttributes calls them only after checking SDK_INT >= 32.
     */
    private static final class Api32Helper
    {
        public static void setContentSpatialized(final AudioAttributes.Builder builder, final boolean isContentSpatialized) {
            builder.setIsContentSpatialized(isContentSpatialized);
        }

        @SuppressLint({ "WrongConstant" })
        public static void setSpatializationBehavior(final AudioAttributes.Builder builder, final int spatializationBehavior) {
            builder.setSpatializationBehavior(spatializationBehavior);
        }
    }
}
