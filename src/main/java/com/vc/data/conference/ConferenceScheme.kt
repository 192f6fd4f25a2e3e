/*
 * Pairs a role scheme's podium and member counts from RoleSchemeItem, printed as podium x members,
 * such as 3x10.
 */
package com.vc.data.conference

import com.vc.jnilib.RoleSchemeItem

fun RoleSchemeItem.toConferenceScheme(): ConferenceScheme = ConferenceScheme(this.Podium, this.Member)

data class ConferenceScheme(val podium: Int, val members: Int) {

    override fun toString(): String                                = podium.toString() + "x" + members
}
