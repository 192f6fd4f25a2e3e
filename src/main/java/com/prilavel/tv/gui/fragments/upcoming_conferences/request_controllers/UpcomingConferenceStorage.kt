/*
 * Singleton that loads conferences and participants through a new ConferencesFetcher for FSM's
 * current server address and enriches the results with local contact data. A single Mutex
 * serialises both operations, so only one fetch runs at a time and _upcomingConferences is
 * replaced under the lock.
 */
package com.prilavel.tv.gui.fragments.upcoming_conferences.request_controllers

import android.graphics.Bitmap
import com.prilavel.tv.gui.fragments.upcoming_conferences.model.ParticipantItem
import com.prilavel.tv.gui.fragments.upcoming_conferences.model.UpcomingConference
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.jnilib.FSM
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.DateTimeHelper
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object UpcomingConferenceStorage {
    private var _upcomingConferences = ArrayList<UpcomingConference>()
    private val storageMutex = Mutex()

    /**
     * format(Long) treats the values as epoch milliseconds in the default time zone; "H:mm" gives
     * 24-hour times without a leading zero, e.g. "9:05-10:30".
     */
    private fun parseStartAndEndTime(from: Long, to: Long): String {
        val formatter = SimpleDateFormat("H:mm", Locale.US)

        val start = formatter.format(from)
        val end = formatter.format(to)

        return "$start-$end"
    }

    /**
     * Participants whose id is not found by the contacts manager are dropped from the result.
     */
    suspend fun getParticipants(confId: String): ArrayList<ABPeerItem> {
        return storageMutex.withLock {
            val fetcher = ConferencesFetcher(FSM.GetServerAddress())
            val participants: List<ParticipantItem> = fetcher.loadParticipants(confId)

            val parsedParticipants = ArrayList<ABPeerItem>()

            participants.forEach {
                val participant: ContactInfo? = VCEngine.getManagers().data.contactsManager.GetContact(it.id)

                participant?.let { info ->
                    parsedParticipants.add(ABPeerItem.createAbPeerItem(info))
                }
            }
            parsedParticipants
        }
    }

    suspend fun getUpcomingConferences(): Pair<List<UpcomingConference>, Boolean> {
        return storageMutex.withLock {
            val serverUrl = FSM.GetServerAddress()
            val fetcher = ConferencesFetcher(serverUrl)

            val conferences: List<UpcomingConference> = fetcher.loadUpcomingConferences()

            // Sorted by startTime ascending before the display fields are filled in.
            val processedConferences = conferences
                .sortedBy { it.startTime }
                .map {
                    val day = DateTimeHelper.makeConferenceDayText(it.startTime)
                    val timeRange = parseStartAndEndTime(it.startTime, it.endTime)

                    val owner: ContactInfo? =
                        VCEngine.getManagers().data.contactsManager.GetContact(it.ownerCallId)
                    var name: String? = null
                    var ava: Bitmap? = null

                    // let runs even when owner is null; the safe calls then leave name and ava
                    // null.
                    owner.let { info ->
                        name = info?.GetDisplayName()
                        ava = info?.GetRoundedBitmap()
                    }

                    it.copy(
                        ownerName = name,
                        ownerAvatar = ava,
                        startDateString = day,
                        startAndEndTimeString = timeRange
                    )
                }

            // Replaces the stored list with a fresh copy; the Boolean in the returned Pair is
            // always true on this path.
            _upcomingConferences = ArrayList(processedConferences)
            return@withLock Pair(_upcomingConferences, true)
        }
    }
}
