/*
 * Keeps restored state bundles keyed by string and hands each one out once. restoreIfNeeded merges
 * the registry's bundle, stored under its fixed key, over any leftovers and forces
 * handlesProvider. consumeRestoredState removes the entry it returns and drops the whole map once
 * it is empty. saveState writes the leftovers plus every non-empty bundle from the provided
 * handles.
 */
package unnamed

import android.os.Bundle

class SavedStateHandlesHolder(private val registry: ha7, yb: yb9) : ha7.b {

  private var restored = false
  private var restoredState: Bundle? = null
  private val handlesProvider = jt4.c(h36(yb, 5))

  fun consumeRestoredState(s: String): Bundle? {
    restoreIfNeeded()
    val c = this.restoredState
    if (c == null || !c.containsKey(s)) {
      return null
    }
    var bundle = c.getBundle(s)
    // A key whose value getBundle cannot return yields hc.i() with no pairs instead of null.
    if (bundle == null) {
      bundle = hc.i(*arrayOf())
    }
    c.remove(s)
    if (c.isEmpty) {
      this.restoredState = null
    }
    return bundle
  }

  fun restoreIfNeeded() {
    if (!this.restored) {
      val bundle = registry.a("androidx.lifecycle.internal.SavedStateHandlesProvider")
      val bundle1 = hc.i(*arrayOf())
      val c = this.restoredState
      if (c != null) {
        bundle1.putAll(c)
      }
      // The registry bundle is merged second, so its entries replace leftovers with the same key.
      if (bundle != null) {
        bundle1.putAll(bundle)
      }
      this.restoredState = bundle1
      this.restored = true
      // Forces the lazy handles holder to be created
      val value = handlesProvider.getValue() as fa7
    }
  }

  override fun saveState(): Bundle {
    val bundle = hc.i(*arrayOf())
    val c = this.restoredState
    if (c != null) {
      bundle.putAll(c)
    }
    for (entry in (handlesProvider.getValue() as fa7).b().entries) {
      val key = entry.key as String
      val bundle1 = ba7.a((entry.value as x97).e().a)
      if (!bundle1.isEmpty) {
        bundle.putBundle(key, bundle1)
      }
    }
    // Clearing restored makes the next consume merge from the registry again.
    this.restored = false
    return bundle
  }
}
