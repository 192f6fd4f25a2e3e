/*
 * Wraps a ViewGroup; each iterator() call returns a new gb9 over it.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

class ViewGroupChildren internal constructor(internal val parent: ViewGroup) : bl7<View> {

  override fun iterator(): Iterator<View> {
    return gb9(parent)
  }
}
