package androidx.emoji2.bundled;

import android.content.Context;
import android.graphics.Typeface;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

/**
 * Stand-in for emoji2-bundled's BundledEmojiCompatConfig (androidx.emoji2:emoji2-bundled is not served): the
 * config that EmojiCompat loads from the emoji font packed in the app. That font can't be had here, so the
 * repository it loads is an empty one over the default typeface: EmojiCompat initializes at once, as with the
 * bundled font, finds no emoji of its own to replace, and the system fonts draw them.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
        super(callback -> callback.onLoaded(MetadataRepo.create(Typeface.DEFAULT)));
    }
}
