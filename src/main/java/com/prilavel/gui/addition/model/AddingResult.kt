/*
 * Returns the chosen member strings through a Parcel, either alone or, for chat additions,
 * together with a showHistory flag. Both variants write the member count followed by each string;
 * AddingToChatResult then appends the flag as an int, and each CREATOR reads the fields back in
 * exactly that order.
 */
package com.prilavel.gui.addition.model

import android.os.Parcel
import android.os.Parcelable

sealed class AddingResult(
    open val members: Set<String>
) : Parcelable {

    data class CommonAddingResult(
        override val members: Set<String>
    ) : AddingResult(members) {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * A set holds no duplicates, so the count written always matches the number of strings
         * that follow it.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(members.size)
            members.forEach {
                parcel.writeString(it)
            }
        }

        companion object CREATOR : Parcelable.Creator<CommonAddingResult> {
            override fun createFromParcel(parcel: Parcel): CommonAddingResult {
                val membersSize = parcel.readInt()
                val members = mutableSetOf<String>()
                repeat(membersSize) {
                    // A null string in the parcel makes !! throw; mutableSetOf keeps the members
                    // in read order.
                    members.add(parcel.readString()!!)
                }
                return CommonAddingResult(members)
            }

            override fun newArray(size: Int): Array<CommonAddingResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class AddingToChatResult(
        override val members: Set<String>,
        val showHistory: Boolean
    ) : AddingResult(members) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(members.size)
            members.forEach {
                parcel.writeString(it)
            }
            // The Boolean is stored as an int: true becomes 1 and false becomes 0.
            parcel.writeInt(if (showHistory) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<AddingToChatResult> {
            override fun createFromParcel(parcel: Parcel): AddingToChatResult {
                val membersSize = parcel.readInt()
                val members = mutableSetOf<String>()
                repeat(membersSize) {
                    members.add(parcel.readString()!!)
                }
                // Any non-zero int decodes as true, so 1 gives true and 0 gives false.
                val showHistory = parcel.readInt() != 0
                return AddingToChatResult(members, showHistory)
            }

            override fun newArray(size: Int): Array<AddingToChatResult?> {
                return arrayOfNulls(size)
            }
        }
    }

}
