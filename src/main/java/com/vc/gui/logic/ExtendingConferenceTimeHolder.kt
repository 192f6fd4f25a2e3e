/*
 * A process-wide singleton that tracks how far a conference's time has been extended. It works
 * from a countdown value and the conference expire time reported by FSM. increaseExtendingSumTime
 * records the latest step and the running total, and marks the conference as prolonged after an
 * alert. clear resets all three fields.
 */
package com.vc.gui.logic

import com.vc.jnilib.FSM

object ExtendingConferenceTimeHolder {
    private var lastExtendingTime : Long = 0
    private var extendingSumTime : Long = 0
    private var wasProlongedAfterAlert: Boolean? = null
    private val extendingSumTimeInSeconds: Long
        get() = extendingSumTime / 1000L


    fun getExtendingSumTime() = extendingSumTime

    fun setExtendingSumTime(value: Long) {
        extendingSumTime = value }

    fun getWasProlongedAfterAlert() = wasProlongedAfterAlert

    fun setWasProlongedAfterAlert(value: Boolean?) {
        wasProlongedAfterAlert = value }

    const val EXTENDED_FOR_15_MINUTES = 15L
    const val EXTENDED_FOR_30_MINUTES = 30L
    const val EXTENDED_FOR_1_HOUR = 60L
    const val EXTENDED_FOR_2_HOURS = 120L
    const val DIFFERENCE_WITH_THE_SERVER = 1000


    fun clear() {
        wasProlongedAfterAlert = null
        extendingSumTime = 0
        lastExtendingTime = 0
    }

    /**
     * The total is treated as milliseconds: 5400000 gives 5400 s, so 1 hour and 30 minutes, shown
     * as "01:30".
     */
    fun getFormattedExtendingTime() : String{
        val hours = extendingSumTimeInSeconds / 3600
        val minutes = (extendingSumTimeInSeconds % 3600) / 60


        return String.format("%02d:%02d", hours, minutes)
    }

    fun getLastExtendingTimeInMinutes() : Long{
        return lastExtendingTime / 60000L
    }

    private fun setLastExtendingTime(millisUntilFinished: Long) {
        if(millisUntilFinished != 0L)
            // A zero countdown leaves the step unchanged. On the first extension the step is
            // measured from the expire time alone. After that the previous total is also
            // subtracted, so the step leaves out earlier extensions.
            lastExtendingTime = if (lastExtendingTime == 0L)
                (millisUntilFinished  / 1000L) - ( FSM.GetConferenceExpireTime().getTime())
            else
                (millisUntilFinished  / 1000L) - ( FSM.GetConferenceExpireTime().getTime() + extendingSumTime)
    }


    fun increaseExtendingSumTime(millisUntilFinished: Long) {
        // Must run before the total is overwritten, because setLastExtendingTime reads the
        // previous total.
        setLastExtendingTime(millisUntilFinished)
        extendingSumTime = (millisUntilFinished  / 1000L) - ( FSM.GetConferenceExpireTime().getTime())
        wasProlongedAfterAlert = true
    }

}
