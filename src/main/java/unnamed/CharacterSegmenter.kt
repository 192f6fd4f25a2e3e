/*
 * Finds user-perceived character boundaries in a snapshot of the text, using BreakIterator's
 * default-locale character instance. following and preceding return the adjacent boundary or
 * BreakIterator.DONE.
 */
package unnamed

import java.text.BreakIterator

class CharacterSegmenter(text: CharSequence) : BaseSegmenter(10) {
    private val breakIterator: BreakIterator

    init {
        breakIterator = BreakIterator.getCharacterInstance()
        breakIterator.setText(
            text.toString()
        )
    }

    override fun following(offset: Int): Int {
        return breakIterator.following(offset)
    }

    override fun preceding(offset: Int): Int {
        return breakIterator.preceding(offset)
    }
}
