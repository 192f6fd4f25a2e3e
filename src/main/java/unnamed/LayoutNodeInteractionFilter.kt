package unnamed

import androidx.compose.ui.node.LayoutNode

/**
 * Checks a layout node's nodes for the kind with mask 8.
 */
private object LayoutNodeInteractionFilter : (Any?) -> Any? {

  override fun invoke(value: Any?): Any? {
    // Throws ClassCastException when value is not a LayoutNode.
    value as LayoutNode
    return value.o0().m(8)
  }
}
