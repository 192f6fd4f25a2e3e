package emoji;

import androidx.emoji2.text.EmojiCompat;

/**
 * Tells text views whether emoji support has loaded and whether a text is made of emoji alone,
 * so such text can be shown larger.
 */
public final class EmojiTextSizer {
    private static final EmojiTextSizer sInstance = new EmojiTextSizer();

    public static EmojiTextSizer getInstance() {
        return sInstance;
    }

    /** EmojiCompat's load state (1 = loaded); the default state while EmojiCompat is not set up. */
    public int getLoadState() {
        return EmojiCompat.isConfigured() ? EmojiCompat.get().getLoadState() : EmojiCompat.LOAD_STATE_DEFAULT;
    }

    /** True when the text holds at least one emoji and nothing but emoji, their joiners and modifiers, and spaces. */
    public boolean isOnlyEmoji(CharSequence text) {
        if (text == null) return false;
        boolean emoji = false;
        for (int i = 0; i < text.length(); ) {
            int cp = Character.codePointAt(text, i);
            i += Character.charCount(cp);
            if (Character.isWhitespace(cp) || cp == 0x200D || cp == 0x20E3 || (cp >= 0xFE00 && cp <= 0xFE0F)
                    || (cp >= 0x1F3FB && cp <= 0x1F3FF) || (cp >= 0xE0020 && cp <= 0xE007F)) continue;
            if (cp >= 0x1F000 && cp <= 0x1FAFF || Character.getType(cp) == Character.OTHER_SYMBOL) {
                emoji = true;
            } else {
                return false;
            }
        }
        return emoji;
    }
}
