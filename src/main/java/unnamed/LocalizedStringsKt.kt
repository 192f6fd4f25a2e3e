package unnamed

import android.content.Context

/** The string of a resource id in this context (the Kotlin call form of LocalizedStrings.getString). */
fun Context.getLocalizedString(resId: Int): String = LocalizedStrings.getString(this, resId)
