/*
 * Contract for deriving a new cm5 from a cm5, a float and a flag.
 */
package unnamed

interface SizeModifier {
  fun modify(cm: cm5, f: Float, z: Boolean): cm5
}
