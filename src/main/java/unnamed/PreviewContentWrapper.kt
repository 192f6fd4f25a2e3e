/*
 * Adapts a typed content lambda to untyped invoke arguments by casting the first to rp1 and the
 * second to an Int flag word. When rp.o accepts the flags, it builds a wrapper around cm5.a_4 and
 * calls content with flags 0 before rp.q(). Otherwise rp.B() runs.
 */
package unnamed

internal class PreviewContentWrapper(internal val content: is3<rp1, Int, t29>) : is3<Any?, Any?, Any?> {
  override fun invoke(o: Any?, o1: Any?): Any? {
    val rp = o as rp1
    val intValue = (o1 as Number).toInt()
    // E.g. flags 3 give rp.o(1, true) and flags 2 give rp.o(0, false).
    if (rp.o(intValue and 1, (intValue and 3) != 2)) {
      val cm = u77.a(cm5.a_4, 1.0f)
      val tb = ne0.e(ya.a.o(), false)
      val i2 = rp.E()
      val de = rp.m()
      val cm1 = qp1.e(rp, cm)
      val sr = kp1.a.b()
      if (rp.j() == null) {
        ph.k()
        throw NullPointerException()
      }
      rp.z()
      if (rp.f()) {
        rp.w(sr)
      } else {
        rp.n()
      }
      val cmp = hk.a(rp, tb, rp, de)
      if (rp.f() || !og4.b(rp.u(), i2)) {
        li0.a(cmp, i2, rp, i2)
      }
      hi3.u(rp, kp1.a.e(), cm1)
      val integer = 0
      content.invoke(rp, integer)
      rp.q()
    } else {
      rp.B()
    }
    return t29.a
  }
}
