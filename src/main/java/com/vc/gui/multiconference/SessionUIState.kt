/*
 * Holds the current session, invite and hold sets for the call UI, and builds a space-separated
 * name string from the hold set.
 */
package com.vc.gui.multiconference

import com.vc.model.session_manager.instances.HoldData
import com.vc.model.session_manager.instances.InviteData
import com.vc.model.session_manager.instances.Session

data class SessionUIState(
    val currentSession: Session?,
    val inviteList: Set<InviteData>?,
    val holdList: Set<HoldData>?,
    val hasSession: Boolean = false
){
    /**
     * Per hold entry, appends partyDisplayName if p2pData is set and topic if gConfData is set,
     * each followed by a space; a null holdList gives "", and entries with name A and topic T give
     * "A T ".
     */
    fun getNameList(): String {
        val sb = java.lang.StringBuilder()
        holdList?.also {

            it.onEach {
                it.holdData?.also {
                    it.p2pData?.also {
                        sb.append(it.partyDisplayName).append(" ")
                    }
                }
                it.holdData?.also {
                    it.gConfData?.also {
                        sb.append(it.topic).append(" ")
                    }
                }
            }
        }

        return sb.toString()
    }
}
