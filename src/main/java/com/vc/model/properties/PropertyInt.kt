/*
 * Exposes an integer property that is re-read from PropertiesChecker by name on every access.
 * handle() runs actionIfValueEmpty when the value is the -1 sentinel, and otherwise passes
 * actionIfValueSet whether the value equals valueForOn.
 */
package com.vc.model.properties

import com.vc.model.PropertiesChecker
import com.vc.utils.log.AppLogger

abstract class PropertyInt(override val name: String) : Property {

    open val actionIfValueEmpty: () -> Unit = { }

    abstract val valueForOn: Int
    abstract val actionIfValueSet: (Boolean) -> Unit

    fun isDefault(): Boolean = currentValue == -1
    /**
     * Gives null for -1, so callers can tell "unset" apart from "off".
     */
    fun isValueOn(): Boolean? = if (currentValue == -1) null else currentValue == valueForOn

    override val currentValue: Int
        get() = PropertiesChecker.getPropertyIntValue(name)

    override fun handle() {
        AppLogger.i("Property", "handle $name value=$currentValue")
        if (!isDefault())
            actionIfValueSet.invoke(currentValue == valueForOn)
        else
            actionIfValueEmpty.invoke()
    }
}
