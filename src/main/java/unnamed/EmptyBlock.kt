package unnamed

/**
 * Placement block that places nothing.
 */
internal object EmptyBlock : (PlaceableItem.Scope) -> Unit {
    /**
     * This is a shared singleton, so callers that need a no-op placement allocate nothing.
     */
    override fun invoke(scope: PlaceableItem.Scope) {
    }
}
