/*
 * Holds one entry of the conference participant list: a contact, optional instance info and an
 * order code naming its group. Sorting goes first by order, so groups run from PENDING (0) to
 * ON_HOLD (6) and then WAITING_INVITATION_RESULT (1000). Within a group the leader comes first,
 * then lower role ordinals, then display names. getGroupName maps the order code to an uppercase
 * localized header. snapshotInfo is fixed at construction and, as a body property, takes no part
 * in data-class equality.
 */
package com.vc.data.conference

import android.content.Context

import com.prilavel.media.R
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.InstanceInfo
import com.vc.data.enums.ConferenceType
import com.vc.data.enums.JniParticipantRole
import com.vc.model.VCEngine
import com.vc.model.session_manager.instances.SessionInfo

import java.util.Locale

data class ParticipantItem(
    val id: String,
    val contactInfo: ContactInfo,
    val info: InstanceInfo?,
    val order: Int = OUT_OF_CONFERENCE,
) : Comparable<ParticipantItem> {
    private val snapshotDeviceInfo: String?
    val snapshotInfo: String?

    companion object {
        private const val GUEST_PREFIX = "#guest:"

        // These are order codes, and compareTo sorts them in ascending order, so lower codes are
        // listed first.
        const val PENDING                    = 0
        const val PODIUM_REQUEST             = 1
        const val REPORTER                   = 2
        const val COMMON                     = 3
        const val OUT_OF_CONFERENCE          = 4
        const val IN_WAITING_ROOM            = 5
        const val ON_HOLD                    = 6
        const val WAITING_INVITATION_RESULT  = 1000
    }

    init {
        // Four space-separated flags, in this order: video filtered manually, audio filtered
        // manually, audio paused and video paused.
        snapshotDeviceInfo = info?.let {
            val status = it.GetDeviceStatus()
            "${status.VideoFilteredManually} ${status.AudioFilteredManually} ${status.AudioPaused} ${status.VideoPaused}"
        }

        // Role, leader type and status, followed by the device flags; it is null when info is
        // null.
        snapshotInfo =
            info?.let { "${it.GetRole()} ${it.GetLeaderType()} ${it.GetLStatus()} " + (snapshotDeviceInfo ?: "") }
    }


    /**
     * If either side has no info, the two items are ordered by contact id. For example, in two
     * COMMON items where only one is leader, the leader gets -1 and sorts first.
     */
    override fun compareTo(other: ParticipantItem): Int {
        return if (order > other.order) {
            1
        } else if (order < other.order) {
            -1
        } else if (info == null) {
            contactInfo.GetId().compareTo(other.contactInfo.GetId())
        } else if (other.info == null) {
            contactInfo.GetId().compareTo(other.contactInfo.GetId())
        } else if (other.info.GetRole() == JniParticipantRole.PR_LEADER && info.GetRole() != JniParticipantRole.PR_LEADER) {
            1
        } else if (info.GetRole() == JniParticipantRole.PR_LEADER && other.info.GetRole() != JniParticipantRole.PR_LEADER) {
            -1
        } else if (info.GetRole().ordinal < other.info.GetRole().ordinal) {
            -1
        } else if (info.GetRole().ordinal > other.info.GetRole().ordinal) {
            1
        } else {
            // The last tie-break compares display names and ignores case.
            info.GetDisplayName().compareTo(other.info.GetDisplayName(), ignoreCase = true)
        }
    }

    fun getGroupName(): String {
        val context: Context = VCEngine.appInfo().getAppCtx()

        return when (order) {
            PODIUM_REQUEST             -> context.getString(R.string.podium_requests).uppercase(Locale.getDefault())
            PENDING                    -> context.getString(R.string.conference_requests).uppercase(Locale.getDefault())
            REPORTER                   -> context.getString(R.string.conference_interlocutors_group_on_podium).uppercase(
                Locale.getDefault()
            )
            OUT_OF_CONFERENCE          -> context.getString(R.string.conference_interlocutors_group_out_of_conference).uppercase(
                Locale.getDefault()
            )
            IN_WAITING_ROOM            -> context.getString(R.string.conference_interlocutors_group_waiting_room).uppercase(
                Locale.getDefault()
            )
            ON_HOLD                    -> context.getString(R.string.conference_interlocutors_group_on_hold).uppercase(
                Locale.getDefault()
            )
            // This code uses the same header as OUT_OF_CONFERENCE.
            WAITING_INVITATION_RESULT  -> context.getString(R.string.conference_interlocutors_group_out_of_conference)
                .uppercase(Locale.getDefault())
            else                       -> {
                if (SessionInfo.conferenceSimpleType() == ConferenceType.ROLE) {
                    context.getString(R.string.conference_interlocutors_group_listeners).uppercase(Locale.getDefault())
                } else {
                    context.getString(R.string.conference_interlocutors_group_in_conference).uppercase(
                        Locale.getDefault()
                    )
                }
            }

        }
    }

    fun inConference(): Boolean {
        // Only codes 0 to 3 count as present; the out, waiting room, on hold and 1000 codes do
        // not.
        return order == PENDING || order == PODIUM_REQUEST || order == REPORTER || order == COMMON
    }

    fun isGuest(): Boolean {
        // A guest is recognized only by the contact id prefix.
        return contactInfo.GetId().startsWith(GUEST_PREFIX)
    }
}
