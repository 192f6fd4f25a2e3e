/*
 * Context element keyed by the singleton Key by default, exposing a current value.
 */
package unnamed

interface ContextElement2 : e32.a {
  override val key: e32.b<*>
    get() = Key

  fun currentValue(): Any?

  object Key : e32.b<ContextElement2>

  companion object {
    val KEY: Key = Key
  }
}
