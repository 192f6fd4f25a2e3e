/*
 * Single-method interface, so a lambda can supply the scale per Context.
 */
package unnamed

import android.content.Context

public fun interface ScaleProvider {
    public fun getScale(context: Context): Float

    public class DefaultHolder
}
