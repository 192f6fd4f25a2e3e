/*
 * Groups several helpers: a lazily created shared instance cache, and a track output provider that
 * hands out no-op sinks and ignores end and seek calls. It also has byte buffer utilities that
 * concatenate buffers or build size-and-tag prefixed chunks, unsigned long conversion to double
 * and string, and typeface creation from a family name, weight and style. Every buffer helper
 * allocates a new heap buffer, consumes the sources' remaining bytes and flips the result so it is
 * ready to read.
 */
package unnamed;

import android.graphics.Typeface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class TypefaceLoader implements TrackOutputProvider {

    private static InstanceCache instanceCache;

    /**
     * Builds a cache key from default settings, creates the cache on the first call under the
     * class lock, then looks the key up; the looked-up value is not kept.
     */
    public static synchronized void initializeCache() {
        CacheKeyBuilder keyBuilder = new CacheKeyBuilder();
        keyBuilder.withDefaultFlags();
        keyBuilder.withDefaultMode();
        keyBuilder.withDefaultOptions();
        CacheKey cacheKey = keyBuilder.build();
        synchronized (TypefaceLoader.class) {
            if (instanceCache == null) {
                instanceCache = new InstanceCache();
            }
            CachedInstance cachedInstance = (CachedInstance) instanceCache.get(cacheKey);
        }
    }

    @Override
    public TrackSink track(int id, int type) {
        return new NoOpTrackOutput();
    }

    @Override
    public void endTracks() {
    }

    @Override
    public void seekMap(SeekInfo seekInfo) {
    }

    public static ByteBuffer concat(ByteBuffer... buffers) {
        int remaining = 0;
        for (ByteBuffer buffer : buffers) {
            // The sum of remaining bytes across all inputs sizes the output exactly, so no put
            // overflows.
            remaining += buffer.remaining();
        }
        ByteBuffer allocate = ByteBuffer.allocate(remaining);
        for (ByteBuffer buffer2 : buffers) {
            // put advances each source's position, so the inputs are left with nothing remaining.
            allocate.put(buffer2);
        }
        ((Buffer) allocate).flip();
        return allocate;
    }

    public static final double unsignedToDouble(long value) {
        // Splits the 64 bits into the top 53 bits (shifted down by 11, then scaled back by 2048)
        // plus the low 11 bits. Values above Long.MAX_VALUE therefore come out positive; for
        // example, -1 gives (2^53-1)*2048 + 2047.
        return ((value >>> 11) * 2048.0d) + (((int) value) & 2047);
    }

    public static final String unsignedToString(int radix, long value) {
        if (value >= 0) {
            RadixChecks.checkRadix(radix);
            String string = Long.toString(value, radix);
            string.getClass();
            return string;
        }
        // Negative values are read as unsigned: halve before dividing, then fix up the remainder
        long radixLong = radix;
        // Halving with the unsigned shift makes the dividend non-negative. Doubling the result
        // back gives a quotient that is at most one short of the true unsigned quotient.
        long quotient = ((long) ((value >>> 1) / radixLong)) << 1;
        long remainder = value - (quotient * radixLong);
        // The remainder can exceed the range by at most one radix, so one correction brings it
        // into 0..radix-1.
        if (remainder >= radixLong) {
            remainder -= radixLong;
            quotient++;
        }
        RadixChecks.checkRadix(radix);
        String string2 = Long.toString(quotient, radix);
        string2.getClass();
        RadixChecks.checkRadix(radix);
        String string3 = Long.toString(remainder, radix);
        string3.getClass();
        // The remainder is a single digit and the quotient is at least 1, so appending the
        // remainder to the quotient's digits gives the full unsigned number.
        return string2.concat(string3);
    }

    public Typeface createFamilyTypeface(NamedFontFamily fontFamily, FontWeightValue weight, int style) {
        return createStyledTypeface(fontFamily.getName(), weight, style);
    }

    public Typeface createDefaultTypeface(FontWeightValue weight, int style) {
        return createStyledTypeface(null, weight, style);
    }

    private static Typeface createStyledTypeface(String familyName, FontWeightValue weight, int style) {
        // Style 0, normal weight and a null or empty family name return the shared default
        // typeface without creating a new one.
        if (style == 0 && NullCheckHelper.areEqual(weight, FontWeightValue.normal()) && (familyName == null || familyName.length() == 0)) {
            return Typeface.DEFAULT;
        }
        Typeface family;
        if (familyName == null) {
            family = Typeface.DEFAULT;
        } else {
            // Any non-null name, including an empty one reached with a non-default weight or
            // style, is created with style 0. Weight and italic are applied on the next line.
            family = Typeface.create(familyName, 0);
        }
        // Only style 1 gives italic; any other style value comes out upright at the given weight.
        return Typeface.create(family, weight.weight(), style == 1);
    }

    public static ByteBuffer wrapWithTagBytes(byte[] tag, ByteBuffer data) {
        // Output is an 8-byte header, a 4-byte size that counts itself and the tag followed by 4
        // tag bytes, then the data. For example, 10 data bytes give a size of 18.
        ByteBuffer allocate = ByteBuffer.allocate(data.remaining() + 8);
        allocate.putInt(data.remaining() + 8);
        // tag must hold at least 4 bytes or put throws; any bytes after the fourth are ignored.
        allocate.put(tag, 0, 4);
        allocate.put(data);
        ((Buffer) allocate).flip();
        return allocate;
    }

    public static ByteBuffer buildChunk(String tag, List<ByteBuffer> chunks) {
        // Starts at 8 to count the size and tag header before adding each chunk's remaining bytes.
        int remaining = 8;
        for (int i = 0; i < chunks.size(); i++) {
            remaining += chunks.get(i).remaining();
        }
        ByteBuffer allocate = ByteBuffer.allocate(remaining);
        allocate.putInt(remaining);
        // The tag's UTF-8 form must be at least 4 bytes long, and only the first 4 are written.
        allocate.put(tag.getBytes(StandardCharsets.UTF_8), 0, 4);
        for (int i2 = 0; i2 < chunks.size(); i2++) {
            allocate.put(chunks.get(i2));
        }
        ((Buffer) allocate).flip();
        return allocate;
    }

    public static ByteBuffer wrapWithTagString(String tag, ByteBuffer data) {
        return wrapWithTagBytes(tag.getBytes(StandardCharsets.UTF_8), data);
    }
}
