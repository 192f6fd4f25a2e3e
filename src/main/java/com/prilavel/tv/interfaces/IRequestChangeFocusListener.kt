/*
 * A contract for moving focus one step up, down, left or right, with the target left to each
 * implementer.
 */
package com.prilavel.tv.interfaces

interface IRequestChangeFocusListener {
    fun switchFocusDown()
    fun switchFocusUp()
    fun switchFocusLeft()
    fun switchFocusRight()
}
