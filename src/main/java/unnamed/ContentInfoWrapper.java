/*
 * Carries received content (a ClipData plus a source, flags, an optional link Uri and optional
 * extras) behind ContentInfoImpl, which has two backings. ContentInfoBuilder checks the SDK level
 * once, in its constructor. On API 31 or later it drives a platform ContentInfo.Builder and wraps
 * the resulting ContentInfo. Otherwise it fills a LegacyBuilder, whose fields are validated and
 * copied into a LegacyContentInfo at build time. The wrapper's getters forward to whichever
 * backing was chosen.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;

import java.util.Objects;

public final class ContentInfoWrapper {
    private final ContentInfoImpl impl;

    ContentInfoWrapper(ContentInfoImpl impl) {
        this.impl = impl;
    }

    public final ClipData getClipData() {
        return impl.getClipData();
    }

    public final int getFlags2() {
        return impl.getFlags();
    }

    public final int getSource2() {
        return impl.getSource();
    }

    public final ContentInfo getContentInfo() {
        ContentInfo info = impl.getContentInfo();
        // LegacyContentInfo returns null here, so for a wrapper built below API 31 this throws
        // NullPointerException instead of returning null.
        Objects.requireNonNull(info);
        return info;
    }

    @Override
    public final String toString() {
        return impl.toString();
    }

    /**
     * Read-only view shared by both backings; getContentInfo yields a platform object only for
     * PlatformContentInfo.
     */
    interface ContentInfoImpl {
        ContentInfo getContentInfo();

        ClipData getClipData();

        int getFlags();

        int getSource();
    }

    static final class PlatformContentInfo implements ContentInfoImpl {
        private final ContentInfo contentInfo;

        PlatformContentInfo(ContentInfo info) {
            // getClass() makes a null ContentInfo fail here with NullPointerException, not later
            // at first use.
            info.getClass();
            contentInfo = info;
        }

        @Override
        public final ContentInfo getContentInfo() {
            return contentInfo;
        }

        @Override
        public final ClipData getClipData() {
            return contentInfo.getClip();
        }

        @Override
        public final int getFlags() {
            return contentInfo.getFlags();
        }

        @Override
        public final int getSource() {
            return contentInfo.getSource();
        }

        @Override
        public final String toString() {
            return "ContentInfoCompat{" + contentInfo + "}";
        }
    }

    public static final class ContentInfoBuilder {
        private final BuilderApi impl;

        public ContentInfoBuilder(ClipData clip, int source) {
            // Decided once per builder; for example, on API 30 every setter and build goes to
            // LegacyBuilder.
            if (Build.VERSION.SDK_INT >= 31) {
                impl = new PlatformBuilder(clip, source);
            }
            else {
                // Clip and source are stored unchecked here; a null clip or disallowed flags only
                // fail when build2 constructs LegacyContentInfo.
                LegacyBuilder legacy = new LegacyBuilder();
                legacy.clip = clip;
                legacy.source = source;
                impl = legacy;
            }
        }

        public final ContentInfoWrapper build2() {
            return impl.build();
        }

        public final void setExtras2(Bundle bundle) {
            impl.setExtras(bundle);
        }

        public final void setFlags2(int flags) {
            impl.setFlags(flags);
        }

        public final void setLinkUri(Uri uri) {
            impl.setLinkUri(uri);
        }
    }

    private static final class PlatformBuilder implements BuilderApi {
        private final ContentInfo.Builder builder;

        PlatformBuilder(ClipData clip, int source) {
            builder = ContentInfoBuilders.createBuilder(clip, source);
        }

        @Override
        public final void setLinkUri(Uri uri) {
            builder.setLinkUri(uri);
        }

        @Override
        public final ContentInfoWrapper build() {
            // Each call builds a fresh platform ContentInfo and wraps it in a new wrapper.
            return new ContentInfoWrapper(new PlatformContentInfo(builder.build()));
        }

        @Override
        public final void setExtras(Bundle bundle) {
            builder.setExtras(bundle);
        }

        @Override
        public final void setFlags(int flags) {
            builder.setFlags(flags);
        }
    }

    private static final class LegacyBuilder implements BuilderApi {
        /**
         * Mutable staging fields; flags, linkUri and extras keep their defaults (0, null, null) if
         * their setters are never called.
         */
        ClipData clip;
        int source;
        int flags;
        Uri linkUri;
        Bundle extras;

        @Override
        public final void setLinkUri(Uri uri) {
            linkUri = uri;
        }

        @Override
        public final ContentInfoWrapper build() {
            // LegacyContentInfo reads these fields once, so setters called after build do not
            // change wrappers already built.
            return new ContentInfoWrapper(new LegacyContentInfo(this));
        }

        @Override
        public final void setExtras(Bundle bundle) {
            extras = bundle;
        }

        @Override
        public final void setFlags(int flags) {
            this.flags = flags;
        }

        public LegacyBuilder() {}
    }

    private interface BuilderApi {
        void setLinkUri(Uri uri);

        ContentInfoWrapper build();

        void setExtras(Bundle bundle);

        void setFlags(int flags);
    }

    /**
     * Immutable snapshot of a LegacyBuilder, checked in its constructor and used when the builder
     * ran below API 31.
     */
    private static final class LegacyContentInfo implements ContentInfoImpl {
        private final ClipData clip;
        private final int source;
        private final int flags;
        private final Uri linkUri;
        private final Bundle extras;

        LegacyContentInfo(LegacyBuilder builder) {
            ClipData clip = builder.clip;
            // A null clip throws NullPointerException here, at build time.
            clip.getClass();
            this.clip = clip;
            int source = builder.source;
            mk.q(source, 0, 5, "source");
            this.source = source;
            int flags = builder.flags;
            // Only bit 0 may be set: flags 2 gives 2 & 1 = 0, which differs from 2, so it throws
            // "Requested flags 0x2, but only 0x1 are allowed"; flags 0 and 1 pass.
            if ((flags & 1) != flags) {
                throw new IllegalArgumentException("Requested flags 0x" + Integer.toHexString(flags)
                        + ", but only 0x" + Integer.toHexString(1) + " are allowed");
            }
            this.flags = flags;
            // Link Uri and extras are optional and taken as given, including null.
            linkUri = builder.linkUri;
            extras = builder.extras;
        }

        @Override
        public final ContentInfo getContentInfo() {
            return null;
        }

        @Override
        public final ClipData getClipData() {
            return clip;
        }

        @Override
        public final int getFlags() {
            return flags;
        }

        @Override
        public final int getSource() {
            return source;
        }

        @Override
        public final String toString() {
            // The clip is shown through its ClipDescription, not its items.
            StringBuilder builder = new StringBuilder("ContentInfoCompat{clip=").append(clip.getDescription())
                    .append(", source=");
            int sourceValue = source;
            // Maps sources 0 through 5 to names, such as 2 to SOURCE_INPUT_METHOD; any other value
            // prints as its number.
            StringBuilder withSource = builder.append(sourceValue != 0
                    ? sourceValue != 1
                    ? sourceValue != 2
                    ? sourceValue != 3 ? sourceValue != 4 ? sourceValue != 5 ? String.valueOf(sourceValue) : "SOURCE_PROCESS_TEXT" : "SOURCE_AUTOFILL"
                    : "SOURCE_DRAG_AND_DROP" : "SOURCE_INPUT_METHOD" : "SOURCE_CLIPBOARD" : "SOURCE_APP")
                    .append(", flags=");
            int flagBits = flags;
            // Since the constructor allows only 0 or 1, this prints either
            // FLAG_CONVERT_TO_PLAIN_TEXT or 0.
            StringBuilder withFlags = withSource.append((flagBits & 1) != 0
                    ? "FLAG_CONVERT_TO_PLAIN_TEXT" : String.valueOf(flagBits));
            Uri uri = linkUri;
            // The Uri contributes only its string length and the extras only their presence, so
            // neither one's contents reach the text; a 24-character Uri gives ", hasLinkUri(24)".
            return StringConcatenator.concat(withFlags.append(uri == null ? "" : ", hasLinkUri(" + uri.toString().length() + ")"),
                    extras != null ? ", hasExtras" : "", "}");
        }
    }
}
