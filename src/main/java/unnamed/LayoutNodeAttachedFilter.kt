package unnamed

import androidx.compose.ui.node.LayoutNode

/**
 * Tells whether the semantics configuration of a layout node is merging.
 *
 * A node without a configuration gives false.
 */
private object LayoutNodeAttachedFilter : (Any?) -> Any? {

  override fun invoke(value: Any?): Boolean {
    value as LayoutNode
    // Throws ClassCastException for any other type; a null result gives false.
    return value.c()?.isMerging ?: false
  }
}
