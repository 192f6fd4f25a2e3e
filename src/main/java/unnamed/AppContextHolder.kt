/*
 * Keeps a private Context and implements ContextHooks.ContextCallback without adding members.
 */
package unnamed

import android.content.Context

@KeepClass
class AppContextHolder(private val context: Context) : ContextHooks.ContextCallback
