/*
 * Shows drawables in a wrapped ImageView and ties animated drawables to a started flag. a, b, c
 * and clear all route through setDrawable, which stops the outgoing animatable before swapping the
 * drawable and then calls updateAnimatable. onStart and onStop flip the flag and rerun
 * updateAnimatable, so an Animatable drawable runs only between them. Equality and hashing follow
 * the wrapped view alone.
 */
package unnamed

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

class ImageViewTarget(private val imageView: ImageView) : pr8, dh2, lc9 {

  private var isStarted: Boolean = false

  override fun a(drawable: Drawable) {
    setDrawable(drawable)
  }

  override fun b(drawable: Drawable?) {
    setDrawable(drawable)
  }

  override fun c(drawable: Drawable?) {
    setDrawable(drawable)
  }

  fun clear() {
    setDrawable(null)
  }

  protected fun setDrawable(drawable: Drawable?) {
    val r = imageView
    val drawable1 = r.drawable
    val animatable: Animatable? = if (drawable1 is Animatable) drawable1 else null
    // Stopping the old drawable first keeps it from animating after it leaves the view.
    if (animatable != null) {
      animatable.stop()
    }
    r.setImageDrawable(drawable)
    updateAnimatable()
  }

  override fun equals(other: Any?): Boolean {
    if (this !== other) {
      if (other is ImageViewTarget) {
        val r = other.imageView
        if (this.imageView == r) {
          return true
        }
      }
      return false
    }
    return true
  }

  protected fun updateAnimatable() {
    val drawable = imageView.drawable
    val animatable: Animatable? = if (drawable is Animatable) drawable else null
    if (animatable == null) {
      return
    }
    // When isStarted is false, a newly set Animatable is stopped rather than left running.
    if (isStarted) {
      animatable.start()
      return
    }
    animatable.stop()
  }

  override fun getView(): View {
    return imageView
  }

  override fun hashCode(): Int {
    return imageView.hashCode()
  }

  override fun onStart(owner: zz4) {
    isStarted = true
    updateAnimatable()
  }

  override fun onStop(owner: zz4) {
    isStarted = false
    updateAnimatable()
  }

  override fun toString(): String {
    return "ImageViewTarget(view=$imageView)"
  }
}
