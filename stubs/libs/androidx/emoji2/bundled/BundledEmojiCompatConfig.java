package androidx.emoji2.bundled;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.icu.text.UnicodeSet;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder;
import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for emoji2-bundled's BundledEmojiCompatConfig (androidx.emoji2:emoji2-bundled is not served): the
 * config that EmojiCompat loads from the emoji font packed in the app. That font can't be had here, so the
 * system fonts draw the emojis: the metadata it loads lists each Unicode emoji (RGI) that the system fonts
 * have a glyph for, so EmojiCompat reports those as supported (the emoji picker lists them) and, as they have
 * a glyph, replaces none of them in text.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
        super(callback -> {
            try {
                callback.onLoaded(MetadataRepo.create(Typeface.DEFAULT, metadata()));
            } catch (IOException e) {
                callback.onFailed(e);
            }
        });
    }

    /** The metadata list, inside the font's 'meta' table under the 'Emji' tag, where the bundled font holds it. */
    private static ByteBuffer metadata() {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        Paint paint = new Paint();
        UnicodeSet emojis = new UnicodeSet("[:RGI_Emoji:]");
        int[] items = new int[emojis.size()];
        int count = 0;
        for (String emoji : emojis) {
            if (!paint.hasGlyph(emoji)) continue;
            int codepoints = MetadataItem.createCodepointsVector(builder, emoji.codePoints().toArray());
            items[count] = MetadataItem.createMetadataItem(builder, count, true, (short) 0, (short) 0, (short) 0, (short) 0, codepoints);
            count++;
        }
        MetadataList.finishMetadataListBuffer(builder, MetadataList.createMetadataList(builder, 0, MetadataList.createListVector(builder, Arrays.copyOf(items, count)), 0));
        ByteBuffer list = builder.dataBuffer();
        ByteBuffer font = ByteBuffer.allocate(56 + list.remaining());
        font.putInt(0x00010000).putShort((short) 1).put(new byte[6]) // one table
                .putInt(0x6d657461).putInt(0).putInt(28).putInt(28 + list.remaining()) // 'meta' at 28
                .putInt(1).putInt(0).putInt(0).putInt(1) // one data map
                .putInt(0x456d6a69).putInt(28).putInt(list.remaining()) // 'Emji' at 28 into the table
                .put(list).rewind();
        return font;
    }
}
