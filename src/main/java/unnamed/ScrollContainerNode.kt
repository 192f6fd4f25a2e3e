/*
 * Wraps a delegate built from androidx.compose.foundation.gestures.g and keeps it in step with its
 * settings, its layout direction and a parent scroller found through ScrollConfigLocal. onAttach
 * resolves the parent first and then builds that delegate once; after that, update,
 * onProviderChanged and onLayoutDirectionChanged pass the current settings to it through p3. The
 * parent in effect is parentScroller while enabled and fallbackParent otherwise. A parent's node
 * becomes currentDelegate only when that node is not already attached.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.LayoutDirection

internal class ScrollContainerNode(
    state: ScrollTarget,
    flingBehavior: FlingHandler,
    interactionSource: Bounds?,
    parent: ScrollParent?,
    effect: OverscrollHandler?,
    orientation: Orientation,
    reverseDirection: Boolean,
    enabled: Boolean,
) : DelegatingModifierNode(), LocalConsumerNode, LayoutAwareNode {
    private var scrollState = state

    private var flingBehavior = flingBehavior

    private var interactionSource = interactionSource

    private var fallbackParent = parent

    private var overscrollEffect = effect

    private var orientation = orientation

    private var reverseDirection = reverseDirection

    private var enabled = enabled


    /**
     *  Holds the scrolling logic once the node is attached
     */
    private var scrollingLogic: androidx.compose.foundation.gestures.g? = null

    /**
     *  Delegate node taken from the parent scroller, if any
     */
    private var currentDelegate: DelegateNode? = null

    /**
     * Last value read from [ScrollConfigLocal]
     */
    private var scrollConfig: ScrollParentHolder? = null

    private var parentScroller: ScrollParent? = null

    private var reversed: Boolean = false

    /**
     * True unless the node is attached to a right-to-left layout and scrolls horizontally; a
     * detached node counts as left-to-right, so it gives true.
     */
    val isReversed: Boolean
        get() {
            val layoutDirection = if (isAttached) {
                requireLayoutNode().layoutDirection
            } else {
                LayoutDirection.Ltr
            }
            return layoutDirection != LayoutDirection.Rtl || orientation == Orientation.Vertical
        }


    override fun onAttach() {
        // Both reversed and the parent must be settled before the delegate is built, since both
        // are passed to its constructor.
        reversed = isReversed
        ensureParentAttached()
        // Built only on the first attach; later attaches reuse the same instance.
        if (scrollingLogic == null) {
            scrollingLogic = androidx.compose.foundation.gestures.g(
                scrollState,
                flingBehavior,
                interactionSource,
                if (enabled) parentScroller else fallbackParent,
                overscrollEffect,
                orientation,
                reverseDirection,
                reversed,
            ).also { attachDelegate(it) }
        }
    }

    override fun onDetach() {
        // currentDelegate is kept, so the next ensureParentAttached reattaches it through its else
        // branch instead of looking the parent up again.
        currentDelegate?.let {
            detachDelegate(it)
        }
    }

    override fun onLayoutDirectionChanged() {
        val newReversed = isReversed
        // Only a real change calls update, which recomputes reversed and passes the current
        // settings on to p3.
        if (reversed != newReversed) {
            reversed = newReversed
            update(
                scrollState,
                flingBehavior,
                interactionSource,
                if (enabled) parentScroller else fallbackParent,
                overscrollEffect,
                orientation,
                enabled,
                reverseDirection
            )
        }
    }

    // create or detach delegates on parent status updates
    private fun ensureParentAttached() {
        val current = currentDelegate
        if (current == null) {
            // When the node is disabled the local is not read, so parentScroller keeps whatever
            // value it last had.
            if (enabled) {
                observeReads(this) {
                    val config = ModifierLocals.read(this, ScrollConfigLocal) as ScrollParentHolder?
                    scrollConfig = config
                    parentScroller = config?.parentScroller()
                }
            }
            val parent = if (enabled) parentScroller else fallbackParent
            if (parent != null) {
                val delegate = parent.node
                // A parent whose node is already attached is left alone, and currentDelegate stays
                // null.
                if (!delegate.node.isAttached) {
                    attachDelegate(delegate)
                    currentDelegate = delegate
                    return
                }
            }
        } else if (!current.node.isAttached) {
            attachDelegate(current)
        }
    }

    // handle effective delegate change
    override fun onProviderChanged() {
        val newParent = ModifierLocals.read(this, ScrollConfigLocal) as ScrollParentHolder?
        if (newParent != scrollConfig) {
            scrollConfig = newParent
            // parentScroller is cleared and the old delegate is dropped, so ensureParentAttached
            // starts from scratch and re-reads the local when enabled, before p3 sees the new
            // parent.
            parentScroller = null

            currentDelegate?.let { detachDelegate(it) }
            currentDelegate = null

            ensureParentAttached()
            scrollingLogic?.p3(
                scrollState,
                flingBehavior,
                interactionSource,
                if (enabled) parentScroller else fallbackParent,
                overscrollEffect,
                orientation,
                reverseDirection,
                reversed
            )
        }
    }

    // update delegates if needed
    fun update(
        state: ScrollTarget,
        flingBehavior: FlingHandler,
        interactionSource: Bounds?,
        parent: ScrollParent?,
        overscrollEffect: OverscrollHandler?,
        orientation: Orientation,
        enabled: Boolean,
        reverseDirection: Boolean,
    ) {
        this.overscrollEffect = overscrollEffect
        this.orientation = orientation

        var parentChanged = false
        // parentChanged becomes true when enabled flips, or when the fallback parent changes while
        // the node is disabled. For example, turning enabled from true to false drops the delegate
        // taken from parentScroller, and ensureParentAttached then uses fallbackParent.
        if (this.enabled != enabled) {
            this.enabled = enabled
            parentChanged = true
        }

        if (fallbackParent != parent) {
            fallbackParent = parent
            if (!enabled) {
                parentChanged = true
            }
        }
        if (parentChanged) {
            currentDelegate?.let { detachDelegate(it) }
            currentDelegate = null
            ensureParentAttached()
        }
        this.reverseDirection = reverseDirection
        this.flingBehavior = flingBehavior
        this.interactionSource = interactionSource
        this.scrollState = state
        // Recomputed here so that a direction change seen during update also reaches p3.
        this.reversed = isReversed
        scrollingLogic?.p3(
            scrollState,
            this.flingBehavior,
            this.interactionSource,
            if (this.enabled) parentScroller else fallbackParent,
            this.overscrollEffect,
            this.orientation,
            this.reverseDirection,
            reversed
        )
    }

    override val shouldAutoInvalidate: Boolean
        get() = false
}
