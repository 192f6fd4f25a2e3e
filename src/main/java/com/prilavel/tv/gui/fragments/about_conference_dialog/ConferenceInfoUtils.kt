/*
 * Builds display strings for the about-conference dialog from live session state: the owner's
 * name, the conference type label and the participant count. Each call reads FSM, VCEngine,
 * SessionInfo or the JNI manager afresh and keeps no state.
 */
package com.prilavel.tv.gui.fragments.about_conference_dialog

import android.content.Context

import com.prilavel.media.R
import com.vc.data.enums.ConferenceType
import com.vc.jnilib.FSM
import com.vc.model.VCEngine
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.notification.factory.getJniManager

object ConferenceInfoUtils {

    /**
     * Tries each source in turn: an empty id comes back unchanged, then a known contact's display
     * name, then the id itself.
     */
    fun getConferenceOwner(): String {
        val owner = FSM.GetConferenceOwner()
        if (owner.isEmpty()) return owner
        val contact = VCEngine.getManagers().data.contactsManager.GetContact(owner)
        if (contact != null) return contact.GetDisplayName()
        // Strip the server part of the owner id when no contact is known
        val index = owner.indexOf("/")
        // For example, "user/host" becomes "user"; an id without "/" is returned whole.
        if (index != -1) return owner.substring(0, index)
        return owner
    }

    /**
     * An enabled auto-selector takes precedence over the type; a null simple type or any type
     * other than the three listed gives an empty string.
     */
    fun getConferenceTypeText(context: Context): String {
        return if (SessionInfo.isAutoSelectorEnabled()) {
            return context.getString(R.string.autoselect)
        } else {
            when (SessionInfo.conferenceSimpleType() ?: return "") {
                ConferenceType.ROLE -> return context.getString(R.string.role_conf)
                ConferenceType.ONE2ALL -> return context.getString(R.string.video_lecture)
                ConferenceType.ALL2ALL -> return context.getString(R.string.symmetric)
                else -> return ""
            }
        }
    }

    fun getParticipantsNumber(): String {
        val jniManager = getJniManager()
        // Joins current and maximum cast, so 3 and 10 give " (3/10)", including the leading space.
        return listOf(jniManager.currentMaxCast, jniManager.GetConferenceMaxParticipants()).joinToString("/", " (", ")")
    }
}
