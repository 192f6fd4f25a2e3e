package unnamed

/**
 * Reads the value of a fixed semantics key from a semantics item's configuration.
 */
private object ConfigKeyGetter : (Any?) -> Any? {

  /**
   * Throws ClassCastException when value is not a SemanticsItem.
   */
  override fun invoke(value: Any?): Any? {
    value as SemanticsItem
    return value.config.get(SemanticsKeys.lookupKey())
  }
}
