/*
 * Suspend lambda that drives checkedState toward checked. At label 0 it reads the current value
 * with n(), and only if that value differs from checked does it set label 1 and call hc.h with the
 * target and p(). A suspended result is returned as is. On resume at label 1, it passes the result
 * to r47.b and finishes with t29.a. Any other label goes to ig0.d.
 */
package unnamed

@ic2(c = "androidx.compose.material.SwitchKt\$Switch\$2\$1", f = "Switch.kt", l = [138], m = "invokeSuspend", v = 1)
internal class SwitchAnimationCoroutine(
  internal val checked: Boolean,
  internal val checkedState: cd<Boolean>,
  continuation: x02<in SwitchAnimationCoroutine>?
) : j88(2, continuation as x02<Any?>?), is3<Any?, Any?, Any?> {
  internal var label = 0

  public override fun create(o: Any?, x: x02<*>): x02<t29> {
    // Each invoke creates a fresh instance with the same captured values, so every run starts at
    // label 0.
    return SwitchAnimationCoroutine(checked, checkedState, x as x02<in SwitchAnimationCoroutine>) as x02<t29>
  }

  override fun invoke(o: Any?, o1: Any?): Any? {
    return (create(o as p32, o1 as x02<*>) as SwitchAnimationCoroutine).invokeSuspend(t29.a)
  }

  public override fun invokeSuspend(o: Any?): Any? {
    val r = r32.COROUTINE_SUSPENDED
    val r1 = this.label
    if (r1 != 0) {
      if (r1 != 1) {
        ig0.d("call to 'resume' before 'invoke' with coroutine")
        return null
      }
      r47.b(o)
    } else {
      r47.b(o)
      val cd1 = this.checkedState
      val booleanValue = cd1.n()
      val z = this.checked
      if (z != booleanValue) {
        val b = z
        label = 1
        if (hc.h(cd1, b, cd1.p(), this) === r) {
          return r
        }
      }
    }
    return t29.a
  }
}
