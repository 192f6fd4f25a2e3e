package unnamed

import androidx.compose.ui.node.w

internal class LayoutDispatcher {
	// Hands the block to the node's coroutine support; this never returns normally.
	suspend fun collectLayout(
		node: w,
		block: suspend (maxWidth: Int, maxHeight: Int) -> Unit
	): Nothing {
		// Because the function returns Nothing, any code placed after this call is unreachable.
		NodeCoroutines.runOn(node, CollectLayoutBlock(block, this, null))
	}
}
