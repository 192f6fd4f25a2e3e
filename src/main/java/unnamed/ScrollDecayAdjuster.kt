/*
 * Turns the wrapped decay target into whole-page offsets of scrollState. If the target is zero or
 * the f/f1/f2 test fails, it returns -b.y(), plus b.J() when b.A() holds, bounded by zw6.h to ±f2,
 * or 0 when b.y() is near zero. Otherwise it steps by pages. Horizontal RTL uses b.y() - b.J() and
 * inverts the b.A() test.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.LayoutDirection

internal class ScrollDecayAdjuster(private val scrollState: qa6, private val decayAnimation: wf0, private val layoutDirection: LayoutDirection) : wf0 {

  override fun a(f: Float, f1: Float, f2: Float): Float {
    val a = decayAnimation.a(f, f1, f2)
    var i = 0
    // The test passes for positive f when f + f1 exceeds f2, otherwise when f + f1 is at most 1.
    if (f > 0.0f) {
      if (f + f1 > f2) {
        i = 1
      }
    } else {
      val b = jd9.b
      if (f + f1 <= 1.0f) {
        i = 1
      }
    }
    val abs = Math.abs(a)
    val d = layoutDirection
    val b = scrollState
    if (abs == 0.0f || i == 0) {
      if (Math.abs(b.y()) < 1.0E-6) {
        return 0.0f
      }
      val direction = LayoutDirection.Rtl
      val i1: Int
      if (d == direction && b.C().c() == Orientation.Horizontal) {
        val i2 = -b.y()
        i1 = b.J() + i2
      } else {
        i1 = b.y()
      }
      var f3 = i1 * -1.0f
      val i2: Int
      if (d == direction && b.C().c() == Orientation.Horizontal) {
        if (!b.A()) {
          i2 = b.J()
          f3 += i2.toFloat()
        }
      } else if (b.A()) {
        i2 = b.J()
        f3 += i2.toFloat()
      }
      return zw6.h(f3, -f2, f2)
    }
    val i1: Int
    if (d == LayoutDirection.Rtl && b.C().c() == Orientation.Horizontal) {
      val i2 = -b.y()
      i1 = b.J() + i2
    } else {
      i1 = b.y()
    }
    // E.g. b.y() = 30, b.J() = 100 and target 150: f3 goes -30, 70, 170, so 170 is returned. A
    // target of -150 gives -30, -130, -230.
    var f3 = i1 * -1.0f
    // Step by whole pages until the decay target is passed
    while (a > 0.0f && f3 < a) {
      f3 += b.J().toFloat()
    }
    while (a < 0.0f && f3 > a) {
      f3 -= b.J().toFloat()
    }
    return f3
  }
}
