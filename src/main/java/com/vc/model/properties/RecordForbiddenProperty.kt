/*
 * Maps the recording_forbidden property onto the window's FLAG_SECURE. This overload sets the flag
 * only when the value equals FORBIDDEN (1).
 */
package com.vc.model.properties

import android.view.Window
import android.view.WindowManager
import com.vc.utils.log.AppLogger

object RecordForbiddenProperty : PropertyInt("recording_forbidden") {

    override val valueForOn: Int = PossibleValues.FORBIDDEN.value
    override val actionIfValueSet: (Boolean) -> Unit = { }

    enum class PossibleValues(val value: Int) {
        FORBIDDEN(1), ALLOWED(0)
    }

    fun handle(window: Window) {
        AppLogger.i("Property", "handle $name value=$currentValue")
        // isValueOn() is null when the property is unset (-1), so == true clears the flag for
        // unset, allowed or any other value.
        if (isValueOn() == true)
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
