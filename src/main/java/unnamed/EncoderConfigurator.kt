/*
 * Registers encoder singletons for many model classes with a Firebase EncoderConfig, and
 * implements u48 with members that do nothing. Its companion adds several unrelated helpers.
 * invokeEffect and renderWithKey both go through renderSection, which computes a dirty bit mask
 * from its inputs, composes or skips the body, and registers a restart lambda. cubicBounds uses
 * writeRoot to collect candidate parameter values in a caller-supplied array, then evaluates the
 * curve at them. It packs the resulting minimum and maximum into one Long. Two small helpers adapt
 * a callback to a modifier and a String list to a Bundle.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle

import com.google.firebase.encoders.config.Configurator
import com.google.firebase.encoders.config.EncoderConfig

/**
 * Acts both as a u48 with inert members and as the Configurator that fills an encoder config.
 */
class EncoderConfigurator : u48, Configurator {

    /**
     * Ignores its argument.
     */
    override fun a(i: Int) {
    }

    /**
     * Returns null for every item, so callers never receive a jy6.a from this implementation.
     */
    override fun b(item: cg5): jy6.a? {
        return null
    }

    /**
     * Does nothing with the item, the bitmap or the flag.
     */
    override fun c(item: cg5, bitmap: Bitmap, flag: Boolean) {
    }

    /**
     * Each call pairs one model class with the shared instance a of its encoder type. Adding a new
     * model class means adding one such line here.
     */
    override fun configure(config: EncoderConfig<*>) {
        config.registerEncoder(rva::class.java, gda.a)
        config.registerEncoder(a4b::class.java, nma.a)
        config.registerEncoder(vva::class.java, kda.a)
        config.registerEncoder(twa::class.java, rda.a)
        config.registerEncoder(lwa::class.java, oda.a)
        config.registerEncoder(pwa::class.java, vda.a)
        config.registerEncoder(mra::class.java, n9a.a)
        config.registerEncoder(ira::class.java, i9a.a)
        config.registerEncoder(aua::class.java, jca.a)
        config.registerEncoder(w2b::class.java, kla.a)
        config.registerEncoder(era::class.java, f9a.a)
        config.registerEncoder(ara::class.java, b9a.a)
        config.registerEncoder(eya::class.java, vfa.a)
        config.registerEncoder(h6b::class.java, oba.a)
        config.registerEncoder(pta::class.java, yba.a)
        config.registerEncoder(eta::class.java, lba.a)
        config.registerEncoder(iya::class.java, zfa.a)
        config.registerEncoder(n2b::class.java, yka.a)
        config.registerEncoder(q2b::class.java, cla.a)
        config.registerEncoder(k2b::class.java, vka.a)
        config.registerEncoder(ixa::class.java, pea.a)
        config.registerEncoder(e6b::class.java, b6a.a)
        config.registerEncoder(mxa::class.java, sea.a)
        config.registerEncoder(nza::class.java, eha.a)
        config.registerEncoder(wza::class.java, qha.a)
        config.registerEncoder(tza::class.java, mha.a)
        config.registerEncoder(qza::class.java, iha.a)
        config.registerEncoder(j1b::class.java, uia.a)
        config.registerEncoder(m1b::class.java, yia.a)
        config.registerEncoder(r1b::class.java, rja.a)
        config.registerEncoder(o1b::class.java, nja.a)
        config.registerEncoder(exa::class.java, mea.a)
        config.registerEncoder(t1b::class.java, vja.a)
        config.registerEncoder(w1b::class.java, aka.a)
        config.registerEncoder(z1b::class.java, dka.a)
        config.registerEncoder(b2b::class.java, hka.a)
        config.registerEncoder(h2b::class.java, mka.a)
        config.registerEncoder(e2b::class.java, qka.a)
        config.registerEncoder(g1b::class.java, gia.a)
        config.registerEncoder(yua::class.java, yca.a)
        config.registerEncoder(a1b::class.java, oia.a)
        config.registerEncoder(x0b::class.java, kia.a)
        config.registerEncoder(d1b::class.java, sia.a)
        config.registerEncoder(t2b::class.java, gla.a)
        config.registerEncoder(p4b::class.java, xna.a)
        config.registerEncoder(hpa::class.java, k7a.a)
        config.registerEncoder(bpa::class.java, c7a.a)
        config.registerEncoder(yoa::class.java, y6a.a)
        config.registerEncoder(dpa::class.java, g7a.a)
        config.registerEncoder(qpa::class.java, r7a.a)
        config.registerEncoder(lpa::class.java, o7a.a)
        config.registerEncoder(tpa::class.java, v7a.a)
        config.registerEncoder(xpa::class.java, z7a.a)
        config.registerEncoder(bqa::class.java, d8a.a)
        config.registerEncoder(fqa::class.java, h8a.a)
        config.registerEncoder(jqa::class.java, l8a.a)
        config.registerEncoder(a1a::class.java, o5a.a)
        config.registerEncoder(g1a::class.java, v5a.a)
        config.registerEncoder(d1a::class.java, s5a.a)
        config.registerEncoder(qua::class.java, sca.a)
        config.registerEncoder(qra::class.java, r9a.a)
        config.registerEncoder(kw9::class.java, m1a.a)
        config.registerEncoder(hw9::class.java, p1a.a)
        config.registerEncoder(wsa::class.java, paa.a)
        config.registerEncoder(rw9::class.java, t1a.a)
        config.registerEncoder(nw9::class.java, w1a.a)
        config.registerEncoder(ox9::class.java, i3a.a)
        config.registerEncoder(kx9::class.java, l3a.a)
        config.registerEncoder(zw9::class.java, z1a.a)
        config.registerEncoder(uw9::class.java, d2a.a)
        config.registerEncoder(iz9::class.java, b4a.a)
        config.registerEncoder(fz9::class.java, e4a.a)
        config.registerEncoder(yz9::class.java, l4a.a)
        config.registerEncoder(vz9::class.java, n4a.a)
        config.registerEncoder(w0a::class.java, h5a.a)
        config.registerEncoder(s0a::class.java, k5a.a)
        config.registerEncoder(h0a::class.java, r4a.a)
        config.registerEncoder(c0a::class.java, v4a.a)
        config.registerEncoder(p0a::class.java, z4a.a)
        config.registerEncoder(l0a::class.java, d5a.a)
        config.registerEncoder(o5b::class.java, wla.a)
        config.registerEncoder(s4b::class.java, w9a.a)
        config.registerEncoder(f5b::class.java, jea.a)
        config.registerEncoder(b5b::class.java, gea.a)
        config.registerEncoder(v4b::class.java, rba.a)
        config.registerEncoder(l5b::class.java, sla.a)
        config.registerEncoder(i5b::class.java, ola.a)
        config.registerEncoder(q5b::class.java, zla.a)
        config.registerEncoder(y4b::class.java, nca.a)
        config.registerEncoder(a6b::class.java, foa.a)
        config.registerEncoder(w5b::class.java, joa.a)
        config.registerEncoder(t5b::class.java, boa.a)
        config.registerEncoder(z2b::class.java, dma.a)
        config.registerEncoder(nua::class.java, qca.a)
        config.registerEncoder(cva::class.java, cda.a)
        config.registerEncoder(uoa::class.java, e6a.a)
        config.registerEncoder(sta::class.java, cca.a)
        config.registerEncoder(uua::class.java, vca.a)
        config.registerEncoder(ata::class.java, saa.a)
        config.registerEncoder(ksa::class.java, faa.a)
        config.registerEncoder(osa::class.java, jaa.a)
        config.registerEncoder(gsa::class.java, aaa.a)
        config.registerEncoder(ssa::class.java, maa.a)
        config.registerEncoder(axa::class.java, cea.a)
        config.registerEncoder(wwa::class.java, yda.a)
        config.registerEncoder(cw9::class.java, j1a.a)
        config.registerEncoder(h4b::class.java, zma.a)
        config.registerEncoder(m4b::class.java, hna.a)
        config.registerEncoder(j4b::class.java, dna.a)
        config.registerEncoder(qoa::class.java, x5a.a)
        config.registerEncoder(vqa::class.java, x8a.a)
        config.registerEncoder(rqa::class.java, t8a.a)
        config.registerEncoder(nqa::class.java, p8a.a)
        config.registerEncoder(qxa::class.java, kfa.a)
        config.registerEncoder(zxa::class.java, rfa.a)
        config.registerEncoder(vxa::class.java, ofa.a)
        config.registerEncoder(hx9::class.java, b3a.a)
        config.registerEncoder(dx9::class.java, e3a.a)
        config.registerEncoder(mya::class.java, dga.a)
        config.registerEncoder(yya::class.java, pga.a)
        config.registerEncoder(qya::class.java, hga.a)
        config.registerEncoder(uya::class.java, lga.a)
        config.registerEncoder(uy9::class.java, n3a.a)
        config.registerEncoder(ry9::class.java, q3a.a)
        config.registerEncoder(f3b::class.java, kma.a)
        config.registerEncoder(c3b::class.java, gma.a)
        config.registerEncoder(c4b::class.java, rma.a)
        config.registerEncoder(f4b::class.java, vma.a)
        config.registerEncoder(zza::class.java, tha.a)
        config.registerEncoder(u0b::class.java, dia.a)
        config.registerEncoder(c0b::class.java, xha.a)
        config.registerEncoder(r0b::class.java, zha.a)
        config.registerEncoder(rz9::class.java, h4a.a)
        config.registerEncoder(mz9::class.java, i4a.a)
        config.registerEncoder(wta::class.java, fca.a)
        config.registerEncoder(hta::class.java, vba.a)
        config.registerEncoder(dza::class.java, tga.a)
        config.registerEncoder(kza::class.java, aha.a)
        config.registerEncoder(hza::class.java, wga.a)
        config.registerEncoder(az9::class.java, v3a.a)
        config.registerEncoder(xy9::class.java, y3a.a)
    }

    companion object {

        /**
         * INSTANCE and ALT_INSTANCE are separate objects, but configure registers the same
         * encoders for both.
         */
        @JvmField
        val INSTANCE = EncoderConfigurator()

        @JvmField
        val ALT_INSTANCE = EncoderConfigurator()

        @JvmStatic
        fun invokeEffect(content: fu4, container: k97, key: Int, block: Any?, composer: rp1) {
            // Passes 0 as changed, so the dirty mask comes only from the per-input comparisons in
            // renderSection.
            renderSection(key, 0, composer, content, container, block)
        }

        // Composes [block] inside [container] unless none of the inputs changed, then registers a restart.
        @JvmStatic
        private fun renderSection(key: Int, changed: Int, composer: rp1, content: fu4, container: Any?, block: Any?) {
            val group = composer.h(1439843069)
            // Each input gets its own pair of bits. A J or d result of true sets the upper bit of
            // the pair (4, 32, 256, 2048); otherwise the lower bit is set (2, 16, 128, 1024). With
            // changed = 0, all false gives 1170 and all true gives 2340.
            val dirty = (if (group.J(content)) 4 else 2) or changed or (if (group.J(container)) 32 else 16) or
                (if (group.d(key)) 256 else 128) or (if (group.J(block)) 2048 else 1024)
            // Mask 0x493 keeps bit 1 plus the four lower bits, and 1170 is those four lower bits
            // alone. The second argument is therefore false only when bit 1 is clear and every
            // input set its lower bit. For example, with changed = 0 and all inputs false, the
            // masked value is 1170, giving false. If content alone is true, dirty is 1172 and the
            // masked value is 1168, giving true.
            if (group.o(dirty and 1, (dirty and 0x493) != 1170)) {
                (container as k97).c(block, se1.b(980966366, du4(key, content, block), group), group, 48)
            } else {
                // Taken when group.o returns false; the container is not called on this path.
                group.B()
            }

            // The restart lambda captures the original changed value, not dirty, so a rerun
            // recomputes the mask from fresh comparisons.
            val scope = group.l0()
            // No restart is registered when l0 returns null.
            if (scope != null) {
                scope.L(eu4(content, container, key, block, changed))
            }
        }

        @JvmStatic
        fun renderWithKey(key: Int, changed: Int, composer: rp1, content: fu4, container: Any?, block: Any?): t29 {
            // Same as invokeEffect except that changed comes from ml2.d(1) instead of 0.
            renderSection(key, ml2.d(1), composer, content, container, block)
            return t29.a
        }

        // Packs the minimum (high 32 bits) and maximum (low 32 bits) of a cubic Bezier coordinate with
        // control values 0, p1, p2, 1 over t in [0, 1]; roots is scratch space for the candidate t values.
        @JvmStatic
        fun cubicBounds(roots: FloatArray, p1: Float, p2: Float): Long {
            // first, second and third are the control values of the derivative, which is a
            // quadratic in Bernstein form: first*(1-t)^2 + 2*second*t*(1-t) + third*t^2.
            val first = (p1 - 0.0f) * 3.0f
            val second = (p2 - p1) * 3.0f
            val third = (1.0f - p2) * 3.0f
            val firstD = first.toDouble()
            val secondD = second.toDouble()
            val thirdD = third.toDouble()
            val secondTwice = secondD * 2.0
            // quadratic is the t^2 coefficient of that derivative; when it is zero the derivative
            // is at most linear.
            val quadratic = firstD - secondTwice + thirdD
            var index = 0
            var count: Int
            if (quadratic == 0.0) {
                // Together with a zero quadratic, this makes all three control values equal, so
                // the derivative is constant and has no root.
                if (secondD == thirdD) {
                    count = 0
                } else {
                    // The linear root is first/(2*(first-second)), rewritten using first =
                    // 2*second - third.
                    count = writeRoot(roots, 0, ((secondTwice - thirdD) / (secondTwice - thirdD * 2.0)).toFloat())
                }
            } else {
                // A negative discriminant makes this NaN. The candidates below are then NaN, and
                // writeRoot stores nothing for them.
                val root = -Math.sqrt(secondD * secondD - thirdD * firstD)
                val shifted = -firstD + secondD
                // found is 0 or 1, so the second root lands at index 0 when the first was
                // rejected.
                val found = writeRoot(roots, 0, (-(root + shifted) / quadratic).toFloat())
                count = writeRoot(roots, found, ((root - shifted) / quadratic).toFloat()) + found
                // Orders two stored roots ascending. A double root is counted once; its duplicate
                // stays in roots[1] but falls outside the loop's range.
                if (count > 1) {
                    val low = roots[0]
                    val high = roots[1]
                    if (low > high) {
                        roots[0] = high
                        roots[1] = low
                    } else if (low == high) {
                        count--
                    }
                }
            }

            // slope is twice (second - first), the second derivative at t = 0, and twice (third -
            // second) is its value at t = 1. The linear root between them is stored as one more
            // candidate, so roots needs room for three entries.
            val slope = (second - first) * 2.0f
            val total = count + writeRoot(roots, count, -slope / ((third - second) * 2.0f - slope))
            // The curve's values at t = 0 and t = 1 are 0 and 1, so the range starts as [0, 1] and
            // the candidates can only widen it.
            var min = Math.min(0.0f, 1.0f)
            var max = Math.max(0.0f, 1.0f)
            while (index < total) {
                val t = roots[index]
                // Horner form of (1 + 3*p1 - 3*p2)*t^3 + 3*(p2 - 2*p1)*t^2 + 3*p1*t. For example,
                // p1 = 0.25 and p2 = 0.75 give a value of 0.5 at t = 0.5.
                val value = ((((p1 - p2) * 3.0f + 1.0f - 0.0f) * t + (p2 - p1 * 2.0f + 0.0f) * 3.0f) * t + first) * t + 0.0f
                min = Math.min(min, value)
                max = Math.max(max, value)
                index++
            }

            // Masking the low part keeps max's sign bit from filling the high 32 bits. For p1 =
            // 0.25 and p2 = 0.75, both derivative roots fall outside [0, 1], and only t = 0.5 is
            // checked. The bounds stay 0 and 1, so the result is 0x000000003F800000.
            return (min.toRawBits().toLong() shl 32) or (max.toRawBits().toLong() and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun withCallback(modifier: cm5, callback: ur3): cm5 {
            // The result is whatever modifier.e returns for the x36 wrapping of callback.
            return modifier.e(x36(callback))
        }

        @JvmStatic
        fun putStringList(key: String, bundle: Bundle, list: List<String>) {
            val arrayList: ArrayList<String>
            // putStringArrayList takes an ArrayList, so only other List types are copied into a
            // new one.
            if (list is ArrayList<String>) {
                arrayList = list
            } else {
                arrayList = ArrayList(list)
            }

            bundle.putStringArrayList(key, arrayList)
        }

        // Stores value clamped to [0, 1] at index, or NaN when it lies outside; returns 1 for a kept value, else 0.
        @JvmStatic
        private fun writeRoot(roots: FloatArray, index: Int, value: Float): Int {
            var clamped = 0.0f
            // Written as a negated comparison so NaN is copied through, and NaN then fails the
            // range test and yields 0.
            if (!(value < 0.0f)) {
                clamped = value
            }
            if (clamped > 1.0f) {
                clamped = 1.0f
            }
            // The tolerance lets a value just outside [0, 1], such as -1e-7, clamp to 0. A value
            // like 1.5 becomes NaN instead.
            if (Math.abs(clamped - value) > 1.05E-6f) {
                clamped = Float.NaN
            }

            roots[index] = clamped
            return if (!clamped.isNaN()) 1 else 0
        }
    }
}
