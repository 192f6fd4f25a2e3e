/*
 * Value key pairing an int with optional text. The text is compared by its string content, so
 * different CharSequence implementations holding the same characters match.
 */
package unnamed;

import java.util.Arrays;

final class IdCharSequenceKey {

    private final int key;
    private final CharSequence text;

    IdCharSequenceKey(int key, CharSequence text) {
        this.key = key;
        this.text = text;
    }

    final int getKey() {
        return this.key;
    }

    final CharSequence getText() {
        return this.text;
    }

    @Override
    public final boolean equals(Object obj) {
        CharSequence otherString;
        if (!(obj instanceof IdCharSequenceKey)) {
            return false;
        }
        IdCharSequenceKey idCharSequenceKey = (IdCharSequenceKey) obj;
        if (this.key != idCharSequenceKey.key) {
            return false;
        }
        CharSequence otherText = idCharSequenceKey.text;
        CharSequence ownText = this.text;
        String ownString = ownText != null ? ownText.toString() : null;
        if (otherText != null) {
            otherString = otherText.toString();
        } else {
            otherString = null;
        }
        // Equal when both texts are null or both strings match. For example, a StringBuilder "ab"
        // equals a String "ab" under the same key, while null text never equals "".
        return ownString == null && otherString == null || ownString != null && ownString.equals(otherString);
    }

    @Override
    public final int hashCode() {
        CharSequence charSequence = this.text;
        // Hashes the same String form that equals compares, so keys that are equal also share a
        // hash code.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.key), charSequence != null ? charSequence.toString() : null});
    }
}
