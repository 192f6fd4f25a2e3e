/*
 * Holds already-formatted conference details as six strings and two flags so they can cross a
 * Parcel. writeToParcel and createFromParcel must use the same field order.
 */
package com.prilavel.tv.gui.fragments.about_conference_dialog.model

import android.os.Parcel
import android.os.Parcelable

data class TvConferenceInfo(
    val conferenceName: String,
    val startTime: String,
    val endTime: String,
    val conferenceType: String,
    val participantsNumber: String,
    val ownerName: String,
    val isModerator: Boolean,
    val canProlong: Boolean

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(conferenceName)
            writeString(startTime)
            writeString(endTime)
            writeString(conferenceType)
            writeString(participantsNumber)
            writeString(ownerName)
            // Booleans are written as 1 or 0; reading treats any nonzero value as true.
            writeInt(if (isModerator) 1 else 0)
            writeInt(if (canProlong) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<TvConferenceInfo> {
        override fun createFromParcel(parcel: Parcel): TvConferenceInfo {
            return TvConferenceInfo(
                conferenceName = parcel.readString()!!,
                startTime = parcel.readString()!!,
                endTime = parcel.readString()!!,
                conferenceType = parcel.readString()!!,
                participantsNumber = parcel.readString()!!,
                ownerName = parcel.readString()!!,
                isModerator = parcel.readInt() != 0,
                canProlong = parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<TvConferenceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
