/*
 * Computes a packed position for content of size l1 within bounds l. Each Long holds one int in
 * its high 32 bits and one in its low 32 bits. For each half it tries three candidates in order,
 * choosing the third by whether ue.d()'s coordinate is below half the bound. It keeps the first
 * fitting result, else the last, and reports it to placementCallback.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

class TooltipPositionProvider(
  private val density: pm2,
  private val offsetPx: Int,
  private val animationSpec: fs5?,
  private val placementCallback: m83
) : lm6 {
  private val horizontalStartProvider: rb
  private val horizontalEndProvider: rb
  private val startPositionProvider: dg9
  private val endPositionProvider: dg9
  private val verticalStartProvider: sb
  private val verticalEndProvider: sb
  private val topPositionProvider: eg9
  private val bottomPositionProvider: eg9

  init {
    // density.G0(48.0f) is computed once and shared by both eg9 candidates.
    val i = density.G0(48.0f)
    this.horizontalStartProvider = rb(ya.a.k(), ya.a.k())
    this.horizontalEndProvider = rb(ya.a.j(), ya.a.j())
    this.startPositionProvider = dg9(t0.a())
    this.endPositionProvider = dg9(t0.b())
    this.verticalStartProvider = sb(ya.a.l(), ya.a.a())
    this.verticalEndProvider = sb(ya.a.a(), ya.a.l())
    this.topPositionProvider = eg9(ya.a.l(), i)
    this.bottomPositionProvider = eg9(ya.a.a(), i)
  }

  constructor() : this(throw NullPointerException(), 0, null, throw NullPointerException())

  override fun calculatePosition_llwVHH4(ue: ue4, l: Long, direction: LayoutDirection, l1: Long): Long {
    val c = this.animationSpec
    if (c != null) {
      c.getValue()
    }
    val i = (l shr 32).toInt()
    // Anchor bounds shifted down by the offset in the low 32 bits
    val l2 = (i.toLong() shl 32) or (((l and 0xFFFFFFFFL).toInt() + this.offsetPx).toLong() and 0xFFFFFFFFL)
    val i1 = (ue.d() shr 32).toInt()
    val i2 = (l2 shr 32).toInt()
    val dg = if (i1 < i2 / 2) this.startPositionProvider else this.endPositionProvider
    val list = o91.l0(*arrayOf<fh5>(this.horizontalStartProvider, this.horizontalEndProvider, dg))
    val size = list.size
    var i3 = 0
    var i4: Int
    // Take the first horizontal candidate that fits, else the last one
    while (true) {
      if (i3 >= size) {
        i4 = 0
        break
      }
      val fh = list[i3]
      val i5 = (l1 shr 32).toInt()
      i4 = fh.a(ue, l2, i5, direction)
      // A candidate fits when it is non-negative and it plus the content width stays within i2.
      // E.g. with i2 = 1000 and i5 = 300, 750 fails but 600 fits. The last candidate is taken
      // regardless.
      if (i3 == list.size - 1 || (i4 >= 0 && i5 + i4 <= i2)) {
        break
      }
      i3++
    }
    val i5 = (ue.d() and 0xFFFFFFFFL).toInt()
    val i6 = (l2 and 0xFFFFFFFFL).toInt()
    val eg = if (i5 < i6 / 2) this.topPositionProvider else this.bottomPositionProvider
    val list1 = o91.l0(*arrayOf<gh5>(this.verticalStartProvider, this.verticalEndProvider, eg))
    val size1 = list1.size
    var i7 = 0
    var i8 = 0
    while (i8 < size1) {
      val gh = list1[i8]
      val i9 = (l1 and 0xFFFFFFFFL).toInt()
      val a1 = gh.a(ue, l2, i9)
      if (i8 == list1.size - 1 || (a1 >= 0 && i9 + a1 <= i6)) {
        i7 = a1
        break
      }
      i8++
    }
    // Horizontal result goes in the high half, vertical in the low half.
    val l3 = (i4.toLong() shl 32) or (i7.toLong() and 0xFFFFFFFFL)
    this.placementCallback.invoke(ue, fs.a(l3, l1))
    return l3
  }
}
