/*
 * A mutable data holder pairing a conference type with podium and member limits and three boolean
 * flags. The secondary constructors default every flag to false.
 */
package com.vc.data

import com.vc.data.enums.ConferenceType

data class ConferenceProperty(
    var type: ConferenceType,
    var maxPodiumCount: Int,
    var maxMembersCount: Int,
    var isAutoSelector: Boolean = false,
    var selected: Boolean = false,
    var expand: Boolean = false
) {

    constructor(type: ConferenceType, maxPodiumCount: Int, maxMembersCount: Int) :
        this(type, maxPodiumCount, maxMembersCount, false, false, false)

    /**
     * The podium limit is fixed at 1 here.
     */
    constructor(type: ConferenceType, maxMembersCount: Int) : this(type, 1, maxMembersCount, false, false, false)

    fun noPeerAllowed(): Boolean {
        // True only when both limits are zero.
        return maxPodiumCount == 0 && maxMembersCount == 0
    }

    override fun toString(): String {
        // This replaces the generated data-class text, so the type and flags are omitted. For
        // example, podium 4 and members 32 give "4x32".
        return "${maxPodiumCount}x${maxMembersCount}"
    }

}
