/*
 * Decides whether a delegated contact counts as present and shows the matching
 * RoomDelegateProcessing dialog; an UNDEFINED status first gets one five-second wait before the
 * check.
 */
package com.prilavel.gui.main

import android.util.Log
import com.vc.data.contacts.ContactInfo
import com.vc.data.enums.PresenceStatus
import com.vc.tasks.RoomDelegateProcessing
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

/**
 * Checks status of delegated user and shows the success or fail dialog
 */
@Suppress("UnusedParameter", "UnusedReceiverParameter")
private suspend fun MainActivity.checkDelegateAndShowDialog(contact: ContactInfo?, roomDelegateProcessing: RoomDelegateProcessing) {
    // Wait before rechecking an undefined status
    if (contact?.GetStatus() == PresenceStatus.UNDEFINED) {
        // Only one wait happens; the status is read again below but not polled any further.
        delay(5000.milliseconds)
    }
    // Any status whose enum ordinal is at or above ONLINE counts as success, while a null contact
    // always takes the fail branch.
    if (contact != null && contact.GetStatus().ordinal >= PresenceStatus.ONLINE.ordinal) {
        roomDelegateProcessing.showSuccessDialog(this, contact.GetDisplayName())
    } else {
        Log.e(MainActivity.TAG, "Delegate user is undefined or not online " + contact?.GetStatus())
        roomDelegateProcessing.showFailDialog(this)
    }
}
