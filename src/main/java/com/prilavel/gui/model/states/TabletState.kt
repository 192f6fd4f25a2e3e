/*
 * Holds the destination id and optional arguments of a tablet navigation target.
 */
package com.prilavel.gui.model.states

import android.os.Bundle
import androidx.annotation.IdRes

data class TabletState(
    @IdRes val destinationId: Int,
    val arguments: Bundle?
) {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TabletState) return false

        if(destinationId != other.destinationId) return false
        // Bundle does not override equals, so two non-null arguments match only when they are the
        // same Bundle object.
        if(arguments != other.arguments) return false

        return true
    }

    override fun hashCode(): Int {
        var result = destinationId.hashCode()
        result = 31 * result + (arguments?.hashCode() ?: 0)
        return result
    }
}
