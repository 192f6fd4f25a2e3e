/*
 * Function object that takes no arguments and always returns false.
 */
package com.prilavel.gui.main

object MainActivityInitNavViewsDefault1 : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
