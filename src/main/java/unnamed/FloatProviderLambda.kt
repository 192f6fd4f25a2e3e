/*
 * Wraps a cf3<Float> in a three-argument lambda that opens and closes a composer group, then
 * returns the wrapped value.
 */
package unnamed

internal class FloatProviderLambda(
    val value: cf3<Float>
) : wp4(3), ks3 {

    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? {
        val currentComposer = composer as rp1
        currentComposer.K(955869654)
        currentComposer.D()
        return this.value
    }

}
