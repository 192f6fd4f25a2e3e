/*
 * Represents one glyph of a glyph source. Its index selects two things: a two-char slice of the
 * source's emoji chars for drawing, and an entry in a metadata vector read from a binary table.
 * Each getter first calls getMetadataItem, which points a per-thread reusable GlyphMetadata at
 * this glyph's entry. It then reads one field through FlatTable.offset, returning 0 or false when
 * that field's offset is 0. cacheState is a separate volatile flag that stays 0 until
 * setCacheState stores 1 or 2.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.nio.ByteBuffer;

public final class EmojiGlyph
{
    /**
     * One GlyphMetadata per thread is shared by every EmojiGlyph on that thread. A returned object
     * is valid only until the next getMetadataItem call on that thread points it elsewhere.
     */
    private static final ThreadLocal cacheHolder = new ThreadLocal();
    private final GlyphMetadataSource data;
    /**
     * 0 means never set; setCacheState stores 2 for true and 1 for false. Being volatile, a write
     * on one thread is seen by reads on another.
     */
    private volatile int cacheState;
    private final int index;

    EmojiGlyph( GlyphMetadataSource data, int index) {
        cacheState = 0;
        this.data = data;
        this.index = index;
    }

    private GlyphMetadata getMetadataItem()
    {
        ThreadLocal threadLocal = cacheHolder;
        GlyphMetadata metadata = (GlyphMetadata)threadLocal.get();
        if(metadata == null)
        {
            metadata = new GlyphMetadata();
            threadLocal.set(metadata);
        }
        FlatTable table = data.getMetadataList();
        int offset = table.offset(6);
        // When the vector field is absent, the thread's object is returned without being pointed
        // at this glyph.
        if(offset != 0)
        {
            // position of this glyph's entry in the metadata vector
            int vector = offset + table.position;
            // The stored int is relative to its own position, and +4 skips the 4-byte count at the
            // vector's head; a vector at 100 holding 20 gives start 124.
            int start = table.buffer.getInt(vector) + vector + 4;
            // Each element is a 4-byte relative offset, so index 3 reads at start + 12, and the
            // entry begins at the stored value plus that position.
            int pos = index * 4 + start;
            metadata.init(table.buffer.getInt(pos) + pos, table.buffer);
        }
        return metadata;
    }

    public final void draw( Canvas canvas, float x, float y, Paint paint)
    {
        GlyphMetadataSource source = data;
        Typeface typeface = source.getTypeface();
        Typeface previousTypeface = paint.getTypeface();
        paint.setTypeface(typeface);
        // Each glyph occupies two chars, so index 5 draws chars 10 and 11. The paint's typeface is
        // swapped for the source's and restored afterwards, so the caller's Paint keeps its own.
        int start = index * 2;
        canvas.drawText(source.getEmojiChars(), start, 2, x, y, paint);
        paint.setTypeface(previousTypeface);
    }

    public final int getCodepoint( int codepointIndex)
    {
        FlatTable table = getMetadataItem();
        int offset = table.offset(16);
        int c;
        // The element address is built as in getMetadataItem: relative reference, plus 4 bytes for
        // the count, plus 4 bytes per codepoint. codepointIndex must be below getCodepointCount().
        if(offset != 0)
        {
            ByteBuffer byteBuffer = table.buffer;
            int pos = table.position + offset;
            c = byteBuffer.getInt(byteBuffer.getInt(pos) + pos + 4 + codepointIndex * 4);
        } else
        {
            c = 0;
        }
        return c;
    }

    public final int getCodepointCount()
    {
        FlatTable table = getMetadataItem();
        int offset = table.offset(16);
        int c;
        if(offset != 0)
        {
            int pos = table.position + offset;
            // Reads the count at the vector's head; an absent field gives 0, so toString then
            // lists no codepoints.
            c = table.buffer.getInt(pos + table.buffer.getInt(pos));
        } else
        {
            c = 0;
        }
        return c;
    }

    public final int getCacheState()
    {
        return cacheState;
    }

    public final short getFlags()
    {
        short s2;
        FlatTable table = getMetadataItem();
        int offset = table.offset(14);
        if(offset != 0)
        {
            short s3 = table.buffer.getShort(offset + table.position);
            s2 = s3;
            return s2;
        } else
        {
            s2 = 0;
            return s2;
        }
    }

    public final int getGlyphId()
    {
        int i;
        FlatTable table = getMetadataItem();
        int offset = table.offset(4);
        if(offset != 0)
            i = table.buffer.getInt(offset + table.position);
        else
            i = 0;
        return i;
    }

    public final short getLeftBearing()
    {
        short s2;
        FlatTable table = getMetadataItem();
        int offset = table.offset(8);
        if(offset != 0)
        {
            short s3 = table.buffer.getShort(offset + table.position);
            s2 = s3;
            return s2;
        } else
        {
            s2 = 0;
            return s2;
        }
    }

    public final short getRightBearing()
    {
        short s2;
        FlatTable table = getMetadataItem();
        int offset = table.offset(12);
        if(offset != 0)
        {
            short s3 = table.buffer.getShort(offset + table.position);
            s2 = s3;
            return s2;
        } else
        {
            s2 = 0;
            return s2;
        }
    }

    public final boolean isHinted()
    {
        boolean result;
        FlatTable table = getMetadataItem();
        int offset = table.offset(6);
        if(offset != 0)
            result = table.buffer.get(offset + table.position) != 0;
        else
            result = false;
        return result;
    }

    public final void setCacheState( boolean cached)
    {
        int i;
        // Either argument leaves cacheState non-zero, so 0 stays reserved for never set.
        if(cached)
            i = 2;
        else
            i = 1;
        cacheState = i;
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("");
        // The glyph id and each codepoint are appended in hex, each codepoint followed by a space;
        // id 26 with one codepoint 0x41 ends in "1a, codepoints:41 ".
        sb.append(Integer.toHexString(getGlyphId()));
        sb.append(", codepoints:");
        int codepointCount = getCodepointCount();
        for(int i = 0; i < codepointCount; i++)
        {
            sb.append(Integer.toHexString(getCodepoint(i)));
            sb.append(" ");
        }

        return sb.toString();
    }
}
