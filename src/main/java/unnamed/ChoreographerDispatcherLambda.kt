/*
 * Returns the Choreographer of whichever thread runs it, which needs a Looper.
 */
package unnamed

import android.view.Choreographer
import kotlinx.coroutines.CoroutineScope

internal val obtainChoreographer: suspend CoroutineScope.() -> Choreographer = {
    Choreographer.getInstance()
}
