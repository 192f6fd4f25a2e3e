package unnamed

/**
 * A [ModifierElement] whose [StatelessNode] needs no updates.
 */
internal object NoOpElement : ModifierElement<StatelessNode>() {
    override fun create() = StatelessNode()

    override fun update(node: StatelessNode) {}

    /**
     * A fixed hash agrees with identity equality, since there is only one instance.
     */
    override fun hashCode(): Int = -1929324230

    override fun equals(other: Any?): Boolean = other === this
}
