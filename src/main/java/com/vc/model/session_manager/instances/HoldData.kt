/*
 * Pairs a native hold record with a cached copy of the held Session. duration formats elapsed time
 * from the cached session start. withSnapshot returns a copy refreshed from a new snapshot: the
 * session cache is always updated, while the native conference data is rebuilt only when the
 * snapshot brings a new non-empty topic.
 */
package com.vc.model.session_manager.instances

import android.graphics.Bitmap
import com.vc.data.conference.JniPutOnHoldData
import com.vc.data.conference.SessionSnapshot
import com.vc.model.VCEngine

data class HoldData(
    val holdData: JniPutOnHoldData?,
    val sessionCache: Session
) {
    val duration: String
        get() {
            // A missing or non-positive start time falls back to now, so the formatted duration
            // comes out near zero.
            val startTime = sessionCache.startSessionTime?.takeIf { it > 0 }
                ?: System.currentTimeMillis()

            return SessionInfo.formattedDuration(startTime)
        }

    fun getHoldAvatar(callID: String): Bitmap? =
        VCEngine.getManagers().data.contactsManager.GetContact(callID)?.GetBitmap()

    fun withSnapshot(snapshot: SessionSnapshot): HoldData {
        val gConfData = holdData?.gConfData

        val newGConfData = gConfData?.let {
            val topic = snapshot.meta.topic
            // An empty topic or one equal to the current topic leaves the conference data
            // unchanged.
            if (topic.isNotEmpty() && topic != gConfData.topic) {
                JniPutOnHoldData.JniGConfData(
                    topic,
                    it.ownerDisplayName,
                    it.ownerCallId
                )
            } else null
        }

        return copy(
            holdData = newGConfData?.let {
                // holdData is non-null here, because newGConfData can only be built from
                // holdData?.gConfData.
                JniPutOnHoldData(holdData!!.uniqueId, holdData.p2pData, it)
            } ?: holdData, // если нечего менять - оставляем как есть
            sessionCache = sessionCache.withSnapshot(snapshot)
        )
    }
}
