/*
 * Lays out a switch as a body plus a thumb. SwitchContent folds per-parameter change bits into its
 * flags. When lt.o accepts them, it keeps a p32 and an fs5 in slots, calls SwitchBody only while
 * co.isVisible() and then SwitchThumb, and passes co and an r80 to lz2.b. SwitchContent,
 * SwitchBody and SwitchThumb each end by handing an object built from their own arguments to az.L
 * when lt.l0() is non-null. ShowSwitch and ShowSwitchThumb call the private functions with bit 0
 * forced on.
 */
package unnamed

fun ShowSwitch(
  i: Int,
  re: re1,
  rp: rp1,
  p: p32,
  fs: fs5,
  lm: lm6,
  co: co8,
  z: Boolean
): t29 {
  // Bit 0 is set before ml2.d; e.g. flags 6 become 7.
  SwitchBody(ml2.d(i or 1), re, rp, p, fs, lm, co, z)
  return t29.a
}

fun ShowSwitchThumb(
  i: Int,
  re: re1,
  rp: rp1,
  cm: cm5,
  fs: fs5,
  co: co8
): t29 {
  SwitchThumb(ml2.d(i or 1), re, rp, cm, fs, co)
  return t29.a
}

fun SwitchContent(
  lm: lm6,
  re: re1,
  co: co8,
  cm: cm5,
  re2: re1,
  rp: rp1,
  i: Int
) {
  val lt = rp.h(-1221877520)
  // Collect per-parameter change bits on top of the caller's flags
  var i1: Int
  // Each parameter's bit pair is filled only when the caller left it zero: the higher bit when
  // lt.J or lt.v returns true, else the lower. E.g. i = 0 with lt.J(lm) true gives i1 = 4.
  if ((i and 6) == 0) {
    i1 = (if (lt.J(lm)) 4 else 2) or i
  } else {
    i1 = i
  }
  if ((i and 0x30) == 0) {
    i1 = i1 or (if (lt.v(re)) 32 else 16)
  }
  if ((i and 0x180) == 0) {
    i1 = i1 or (if (if ((i and 0x200) == 0) lt.J(co) else lt.v(co)) 256 else 128)
  }
  if ((i and 0xc00) == 0) {
    i1 = i1 or (if (lt.J(cm)) 2048 else 1024)
  }
  if ((i and 0x6000) == 0) {
    i1 = i1 or (if (lt.v(null)) 16384 else 8192)
  }
  if ((i and 0x30000) == 0) {
    i1 = i1 or (if (lt.a(false)) 131072 else 65536)
  }
  if ((0x180000 and i) == 0) {
    i1 = i1 or (if (lt.a(true)) 1048576 else 524288)
  }
  if ((0xC00000 and i) == 0) {
    i1 = i1 or (if (lt.a(false)) 8388608 else 4194304)
  }
  val i2 = if ((0x6000000 and i) == 0) i1 or (if (lt.v(re2)) 67108864 else 33554432) else i1
  // The mask keeps bit 0 and the lower bit of each pair. It equals 38347922 only when every pair
  // has its lower bit set and bit 0 is clear, which is the one case that passes false.
  if (lt.o(i2 and 1, (0x2492493 and i2) != 38347922)) {
    var o = lt.u()
    // lz2.h runs only while the slot read by lt.u() still holds rp1.a.a(). lt.p stores the result,
    // so later passes get the stored p32.
    if (o == rp1.a.a()) {
      o = lz2.h(lt)
      lt.p(o)
    }
    val p = o as p32
    var o1 = lt.u()
    if (o1 == rp1.a.a()) {
      o1 = ft0.g(false)
      lt.p(o1)
    }
    val fs = o1 as fs5
    val modifier = cm5.a_4
    val tb = ne0.e(ya.a.o(), false)
    val i3 = lt.E()
    val de = lt.m()
    val cm1 = qp1.e(lt, modifier)
    val sr = kp1.a.b()
    if (lt.j() == null) {
      ph.k()
      throw NullPointerException()
    }
    lt.z()
    if (lt.f()) {
      lt.w(sr)
    } else {
      lt.n()
    }
    val cmp = ee.a(lt, tb, lt, de)
    if (lt.f() || !og4.b(lt.u(), i3)) {
      fe.a(i3, lt, i3, cmp)
    }
    hi3.u(lt, kp1.a.e(), cm1)
    if (co.isVisible()) {
      lt.K(-1891243071)
      // The flags are remapped to SwitchBody's slots. lm keeps 0xe, co moves from 0x380 to 0x70,
      // and the null slot moves from 0xe000 to 0x380. re moves from 0x70 to 0x380000, and 0x30000
      // is set outright for fs.
      SwitchBody(
        i2 and 0xe or 0x30000 or (i2 shr 3 and 0x70) or (i2 shr 6 and 0x380) or (i2 shl 15 and 0x380000),
        re,
        lt,
        p,
        fs,
        lm,
        co,
        false
      )
      lt.D()
    } else {
      lt.K(-1890863476)
      lt.D()
    }
    // For SwitchThumb, cm moves from 0x1c00 to 0xe000 and re2 moves from 0xe000000 to 0x70000,
    // with 0x180 set outright for fs.
    SwitchThumb(
      0x180 or (i2 shr 18 and 0xe) or (i2 shr 3 and 0x70) or (i2 shr 12 and 0x1c00) or (0xe000 and (i2 shl 3)) or (i2 shr 9 and 0x70000),
      re2,
      lt,
      cm,
      fs,
      co
    )
    lt.q()
    // r80 is rebuilt when co's bits read 0x100, or when bit 0x200 is set and lt.v(co) is true. It
    // is also rebuilt while the slot holds rp1.a.a().
    val i4 = if ((i2 and 0x380) != 256 && ((i2 and 0x200) == 0 || !lt.v(co))) 0 else 1
    var o2 = lt.u()
    if (i4 != 0 || o2 == rp1.a.a()) {
      o2 = r80(co, 0)
      lt.p(o2)
    }
    lz2.b(co, o2 as ur3, lt)
  } else {
    lt.B()
  }
  val az = lt.l0()
  if (az != null) {
    az.L(s80(lm, re, co, cm, re2, i))
  }
}

private fun SwitchBody(
  i: Int,
  re: re1,
  rp: rp1,
  p: p32,
  fs: fs5,
  lm: lm6,
  co: co8,
  z: Boolean
) {
  val lt = rp.h(-1413720282)
  var i1: Int
  if ((i and 6) == 0) {
    i1 = (if (lt.J(lm)) 4 else 2) or i
  } else {
    i1 = i
  }
  if ((i and 0x30) == 0) {
    i1 = i1 or (if (if ((i and 0x40) == 0) lt.J(co) else lt.v(co)) 32 else 16)
  }
  if ((i and 0x180) == 0) {
    i1 = i1 or (if (lt.v(null)) 256 else 128)
  }
  if ((i and 0xc00) == 0) {
    i1 = i1 or (if (lt.v(p)) 2048 else 1024)
  }
  if ((i and 0x6000) == 0) {
    i1 = i1 or (if (lt.a(z)) 16384 else 8192)
  }
  if ((0x30000 and i) == 0) {
    i1 = i1 or (if (lt.J(fs)) 131072 else 65536)
  }
  if ((0x180000 and i) == 0) {
    i1 = i1 or (if (lt.v(re)) 1048576 else 524288)
  }
  val z1 = false
  if (lt.o(i1 and 1, (0x92493 and i1) != 599186)) {
    val s = b81.c(lt, 2132085625)
    val z2 = (i1 and 0x380) == 256
    // t80 is rebuilt if any term holds. The non-short-circuit or evaluates lt.v(p) on every pass,
    // and z1 is always false, so that term depends only on fs's bits.
    val z3 = ((i1 and 0x70) == 32 || ((i1 and 0x40) != 0 && lt.v(co))) or
      z2 or
      lt.v(p) or
      ((0x70000 and i1) == 131072 || z1)
    var o = lt.u()
    if (z3 || o == rp1.a.a()) {
      o = t80(co, p, fs)
      lt.p(o)
    }
    bj.a(lm, o as sr3, mm6(z), se1.b(-1287705660, y80(s, re), lt), lt, i1 and 0xe or 0xc00, 0)
  } else {
    lt.B()
  }
  val az = lt.l0()
  if (az != null) {
    az.L(u80(lm, co, p, z, fs, re, i))
  }
}

private fun SwitchThumb(
  i: Int,
  re: re1,
  rp: rp1,
  cm: cm5,
  fs: fs5,
  co: co8
) {
  val lt = rp.h(1873232064)
  val z = true
  var i1: Int
  if ((i and 6) == 0) {
    i1 = (if (lt.a(true)) 4 else 2) or i
  } else {
    i1 = i
  }
  if ((i and 0x30) == 0) {
    i1 = i1 or (if (if ((i and 0x40) == 0) lt.J(co) else lt.v(co)) 32 else 16)
  }
  if ((i and 0x180) == 0) {
    i1 = i1 or (if (lt.J(fs)) 256 else 128)
  }
  if ((i and 0xc00) == 0) {
    i1 = i1 or (if (lt.a(false)) 2048 else 1024)
  }
  if ((i and 0x6000) == 0) {
    i1 = i1 or (if (lt.J(cm)) 16384 else 8192)
  }
  if ((0x30000 and i) == 0) {
    i1 = i1 or (if (lt.v(re)) 131072 else 65536)
  }
  // This uses the same all-lower-bits test over six slots with mask 0x12493; z is always true.
  if (lt.o(i1 and 1, if ((0x12493 and i1) == 74898) false else z)) {
    var o = lt.u()
    if (o == rp1.a.a()) {
      o = lz2.h(lt)
      lt.p(o)
    }
    val p = o as p32
    val s = b81.c(lt, 2132085626)
    val cm1 = l88.b(l88.b(cm, co, a90(co)), co, b90(co))
    val p1 = p80(s, p, co)
    val cm2 = tn4.f(a02.c(cm1.e(fc6(p1)), o80(0, p, co)), d90(co, fs))
    val tb = ne0.e(ya.a.o(), false)
    val i2 = lt.E()
    val de = lt.m()
    val cm3 = qp1.e(lt, cm2)
    val sr = kp1.a.b()
    if (lt.j() == null) {
      ph.k()
      throw NullPointerException()
    }
    lt.z()
    if (lt.f()) {
      lt.w(sr)
    } else {
      lt.n()
    }
    val cmp = ee.a(lt, tb, lt, de)
    if (lt.f() || !og4.b(lt.u(), i2)) {
      fe.a(i2, lt, i2, cmp)
    }
    hi3.u(lt, kp1.a.e(), cm3)
    // re gets its own bits moved from 0x70000 down to 0xe; e.g. 0x20000 becomes 0x4.
    re.invoke(lt, Integer.valueOf(i1 shr 15 and 0xe))
    lt.q()
  } else {
    lt.B()
  }
  val az = lt.l0()
  if (az != null) {
    az.L(v80(co, fs, cm, re, i))
  }
}
