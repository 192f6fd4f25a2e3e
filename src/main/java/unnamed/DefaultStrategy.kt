/*
 * Singleton element that creates a DefaultStrategyNode and never changes an existing one.
 */
package unnamed

internal object DefaultStrategy : NodeElement<DefaultStrategyNode>() {
    override fun equals(other: Any?) = other === this

    override fun hashCode() = 1019320052

    override fun create() = DefaultStrategyNode()

    override fun update(node: DefaultStrategyNode) {}
}
