package unnamed

import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A [SizeResolver] that computes the size from a [View].
 */
interface ViewSizeResolver<T : View> : SizeResolver {

    /** The [View] to compute the size for. */
    val view: T

    object ViewSizeHelpers {

        /** Return the layout size of the view if it can be determined, or null otherwise. */
        fun getSize(
            provider: ViewProvider
        ): Size? = measureSize(
            provider = provider
        )

        /** Return the layout size of this view if it can be determined, or null otherwise. */
        private fun measureSize(
            provider: ViewProvider
        ): Size? {

            // A missing layoutParams reads as -1, which equals MATCH_PARENT, not WRAP_CONTENT.
            // Height is computed only after the width comes out positive.
            val widthInner = calculateDimension(
                provider = provider,
                paramSize = provider.view.layoutParams?.width ?: -1,
                viewSize = provider.view.width,
                paddingSize = provider.view.paddingLeft + provider.view.paddingRight,
                isWidth = true
            )

            if (
                widthInner > 0
            ) {

                val heightInner = calculateDimension(
                    provider = provider,
                    paramSize = provider.view.layoutParams?.height ?: -1,
                    viewSize = provider.view.height,
                    paddingSize = provider.view.paddingTop + provider.view.paddingBottom,
                    isWidth = false
                )

                if (
                    heightInner > 0
                ) {
                    return Size(
                        width = widthInner,
                        height = heightInner
                    )
                }
            }

            // Null when either dimension is not positive, so that resolveSize waits for the
            // pre-draw pass.
            return null
        }

        /** Return the layout size of this view, suspending until it can be determined. */
        suspend fun resolveSize(provider: ViewProvider): Size = measureSize(
            provider = provider
        ) ?: suspendCancellableCoroutine<Size> { continuation ->

            val viewTreeObserver = provider.view.viewTreeObserver

            val listener = PreDrawListener(
                provider = provider,
                viewTreeObserver = viewTreeObserver,
                continuation = continuation
            )

            // The listener is added before the cancellation handler is registered, so cancelling
            // always has a listener to remove.
            viewTreeObserver.addOnPreDrawListener(listener)

            continuation.invokeOnCancellation(
                RemovePreDrawListener(
                    provider = provider,
                    viewTreeObserver = viewTreeObserver,
                    listener = listener
                )
            )

        }

        /**
         * Padding is subtracted from both sources. For example, a param of 100 with 8+8 padding
         * gives 84. A param of MATCH_PARENT (-1) or WRAP_CONTENT (-2) goes negative and falls
         * through to the measured size.
         */
        private fun calculateDimension(
            provider: ViewProvider,
            paramSize: Int,
            viewSize: Int,
            paddingSize: Int,
            isWidth: Boolean
        ): Int {
            // The view has a fixed dimension (e.g. 42dp).
            val adjustedParamSize = paramSize - paddingSize
            if (adjustedParamSize > 0) return adjustedParamSize

            // Fall back to the measured size of the view.
            val adjustedViewSize = viewSize - paddingSize
            if (adjustedViewSize > 0) return adjustedViewSize

            // Screen pixels are returned raw, without padding removed.
            if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // WRAP_CONTENT without a measured size falls back to the screen size.
                val displayMetrics = provider.view.context.resources.displayMetrics

                return if (isWidth) {
                    displayMetrics.widthPixels
                } else {
                    displayMetrics.heightPixels
                }
            }

            // -1 is never a valid size; measureSize treats any result that is not positive as
            // unresolved.
            return -1
        }

    }

}
