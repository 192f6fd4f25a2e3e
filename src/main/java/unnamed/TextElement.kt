/*
 * A modifier element that carries text and its layout settings. create builds a TextElementNode
 * from them, and update pushes them into an existing node in three steps, whose change flags are
 * then passed together to applyUpdates. equals and hashCode cover all eight fields, so elements
 * with the same values compare equal.
 */
package unnamed

class TextElement(
    private val text: String,
    private val style: FontResolver,
    private val fontResolver: FontFamilies.Resolver,
    private val overflow: Int,
    private val softWrap: Boolean,
    private val maxLines: Int,
    private val minLines: Int,
    private val density: LongSource?
) : ModifierElement<TextElementNode>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextElement) return false

        if (!(density == other.density)) return false
        if (!(text == other.text)) return false
        if (!(style == other.style)) return false
        if (!(fontResolver == other.fontResolver)) return false
        if (overflow != other.overflow) return false
        if (softWrap != other.softWrap) return false
        if (maxLines != other.maxLines) return false
        if (minLines != other.minLines) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + fontResolver.hashCode()
        result = 31 * result + overflow
        result = 31 * result + softWrap.hashCode()
        result = 31 * result + maxLines
        result = 31 * result + minLines
        // density may be null, in which case it adds 0; this matches equals, where two nulls count
        // as equal.
        result = 31 * result + (density?.hashCode() ?: 0)
        return result
    }

    override fun create(): TextElementNode {
        return TextElementNode(text, style, fontResolver, overflow, softWrap, maxLines, minLines, density)
    }

    override fun update(node: TextElementNode) {
        // All three update steps run before applyUpdates, even when an earlier one reports no
        // change, so every field reaches the node and applyUpdates sees all flags at once.
        val didLayoutChange = node.updateStyleSource(density, style)
        val didChangeText = node.updateText(text)
        val didDrawingParamsChange = node.updateLayoutParams(
            style,
            minLines,
            maxLines,
            softWrap,
            fontResolver,
            overflow
        )
        node.applyUpdates(didLayoutChange, didChangeText, didDrawingParamsChange)
    }
}
