package unnamed

/**
 *  Visitor for configuration emitter.
 *
 * @property target The specific value to search for
 */
class ConfigVisitor internal constructor(private val target: Paint2) : ContentEmitter {

  /** Indicates whether the target value was found during the search */
  private var found = false

  override fun <T> visit(key: ConfigKey<T>, value: T) {
    // Compares identity, not equals; once set, found stays true for the life of this visitor.
    if (value === target) {
      found = true
    }
  }

  /**
   * Checks if the target value was found during the configuration search.
   *
   * @return true if the target value was found, false otherwise
   */
  fun wasFound(): Boolean {
    return found
  }
}
