package unnamed

import androidx.core.content.ContextCompat

/** Permission checks against the application context, for callers that hold no context of their own. */
object PermissionHelper {
    @JvmStatic
    fun checkSelfPermission(permission: String): Int =
        ContextCompat.checkSelfPermission(AppContextProvider.get(), permission)
}
