/*
 * Builds two cm5 values once, when the object is first used, by chaining calls onto cm5.a_4. The
 * getters return those same stored instances on every call.
 */
package unnamed

object EasingCurves {

    private val easeIn: cm5
    private val easeOut: cm5

    init {
        val base = cm5.a_4
        // Differs from easeOut in its sxa/vj7 arguments and in the reversed pair 10f, 0f together
        // with the final 2.
        easeIn = pc3.l(vj7.c(sxa.b(base, t4()), true, u4(0)), 10.0f, 0.0f, 2)
        easeOut = pc3.l(vj7.c(sxa.b(base, v4()), true, w4(0)), 0.0f, 10.0f, 1)
    }

    @JvmStatic
    fun getEaseIn(): cm5 {
        return easeIn
    }

    @JvmStatic
    fun getEaseOut(): cm5 {
        return easeOut
    }
}
