/*
 * Holds a border width and an optional brush; create builds a BorderModifierNode from them, and
 * update copies both values into an existing node.
 */
package unnamed

private class BorderElement(
	private val borderWidth: Float,
	private val brush: AnimatedFloatState<Int>?
): ModifierNodeElement<BorderModifierNode>() {

	override fun equals(
		other: Any?
	) = this === other || (
			other is BorderElement &&
					borderWidth == other.borderWidth &&
					brush == other.brush
			)

	/**
	 * A null brush hashes to 0 through Kotlin's nullable hashCode, so a null brush needs no
	 * special case.
	 */
	override fun hashCode(): Int {
		var result = brush.hashCode()
		result = 961 * result + borderWidth.hashCode()
		return result
	}

	override fun create(): BorderModifierNode = BorderModifierNode(
		borderWidth = borderWidth,
		brush = brush
	)

	override fun update(
		node: BorderModifierNode
	) {
		node.setBorderWidth(
			value = borderWidth
		)

		node.setBrush(
			value = brush
		)
	}

}
