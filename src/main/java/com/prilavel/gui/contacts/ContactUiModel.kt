/*
 * Holds the display data for one contact row, filled from contact info and read by the Compose
 * list item. Equality and hashing are written by hand so that the IntArray of groups is compared
 * by its contents rather than by array reference. Both methods read the same set of fields, so two
 * models that are equal also give equal hashes.
 */
package com.prilavel.gui.contacts

import android.graphics.Bitmap
import com.vc.data.enums.PresenceStatus

/**
 * Every field except displayName, id and status has a default, so a model can be built from those
 * three alone.
 */
data class ContactUiModel(
    val displayName: String,
    val id: String,
    val status: PresenceStatus,
    val statusText: String = "",
    val statusIcon: Bitmap? = null,
    val avatar: Bitmap? = null,
    val firstName: String = "",
    val middleName: String = "",
    val lastName: String = "",
    val company: String = "",
    val department: String = "",
    val job: String = "",
    val isInAB: Boolean = true,
    val blocked: Boolean = false,
    val groups: IntArray = intArrayOf(),
) {
    // id and status take no part in equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals a base
        // instance; a null other also fails here.
        if (javaClass != other?.javaClass) return false

        other as ContactUiModel

        if (isInAB != other.isInAB) return false
        if (blocked != other.blocked) return false
        if (displayName != other.displayName) return false
        if (statusText != other.statusText) return false
        if (statusIcon != other.statusIcon) return false
        if (avatar != other.avatar) return false
        if (firstName != other.firstName) return false
        if (middleName != other.middleName) return false
        if (lastName != other.lastName) return false
        if (company != other.company) return false
        if (department != other.department) return false
        if (job != other.job) return false
        // contentEquals compares element by element in order, so [1,3,4] equals another [1,3,4]
        // but not [4,3,1].
        if (!groups.contentEquals(other.groups)) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in with the usual multiply-by-31 step, in the same set that equals
        // checks; Int overflow simply wraps around.
        var result = isInAB.hashCode()
        result = 31 * result + blocked.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + statusText.hashCode()
        // A null bitmap adds 0, so two models that both lack an icon hash alike on this field.
        result = 31 * result + (statusIcon?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + firstName.hashCode()
        result = 31 * result + middleName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + company.hashCode()
        result = 31 * result + department.hashCode()
        result = 31 * result + job.hashCode()
        // contentHashCode matches the contentEquals check above, keeping equal group arrays at
        // equal hashes.
        result = 31 * result + groups.contentHashCode()
        return result
    }
}
