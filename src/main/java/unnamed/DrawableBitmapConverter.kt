package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class DrawableBitmapConverter(private val bitmapPool: BitmapSource) {
	fun toBitmap(
		drawable: Drawable,
		config: Bitmap.Config,
		size: TargetSize,
		scale: ScaleMode,
		allowHardware: Boolean
	): Bitmap {
		// A Canvas cannot draw into a HARDWARE bitmap, so that config is replaced with ARGB_8888
		// for the rendered result.
		val safeConfig = if (config == Bitmap.Config.HARDWARE) {
			Bitmap.Config.ARGB_8888
		} else {
			config
		}

		// If the drawable is a BitmapDrawable then we can attempt to return its bitmap directly.
		if (drawable is BitmapDrawable) {
			val bitmap = drawable.bitmap
			// The drawable's own bitmap is reused, not copied, when its config matches and
			// hardware is allowed, the size is unbounded, or it already has the target pixel size.
			if (bitmap.config == safeConfig && (allowHardware || size is UnboundedSize ||
					size == SizeMath.computePixelSize(bitmap.width, bitmap.height, size, scale)
				)
			) {
				return bitmap
			}
		}

		// Otherwise, render or copy the drawable to a bitmap.
		val mutated = drawable.mutate()
		// Intrinsic sizes can be non-positive for drawables without a natural size. Those fall
		// back to 512.
		val width = (mutated as? BitmapDrawable)?.bitmap?.width ?: mutated.intrinsicWidth
		val height = (mutated as? BitmapDrawable)?.bitmap?.height ?: mutated.intrinsicHeight
		val dstSize = SizeMath.computePixelSize(
			if (width > 0) width else 512,
			if (height > 0) height else 512,
			size,
			scale
		)
		val dstWidth = dstSize.width()
		val dstHeight = dstSize.height()

		// Clear the hardware bitmap config so this is always software Bitmap.
		val bitmap = bitmapPool.obtain(dstWidth, dstHeight, safeConfig)

		// Draw the result drawable into the bitmap.
		val previousBounds = mutated.bounds
		// The bounds are copied as ints because setBounds below may overwrite the Rect that bounds
		// returned.
		val previousLeft = previousBounds.left
		val previousTop = previousBounds.top
		val previousRight = previousBounds.right
		val previousBottom = previousBounds.bottom
		mutated.setBounds(0, 0, dstWidth, dstHeight)
		mutated.draw(Canvas(bitmap))
		// The bounds are restored so other users of the mutated drawable keep their layout.
		mutated.setBounds(previousLeft, previousTop, previousRight, previousBottom)
		return bitmap
	}
}
