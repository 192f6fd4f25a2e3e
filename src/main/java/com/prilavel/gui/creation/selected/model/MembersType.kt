/*
 * Describes which members a selection screen holds: either a set of contact ids with an optional
 * upper limit, or a set of chat ids. Each variant writes itself to a Parcel by hand as a count
 * followed by each string, and the contacts variant then appends its limit. The matching Creator
 * reads the same fields back in the same order into a LinkedHashSet, so the order of the ids
 * survives the round trip.
 */
package com.prilavel.gui.creation.selected.model

import android.os.Parcel
import android.os.Parcelable

sealed interface MembersType : Parcelable {

    data class Contacts(val contacts: Set<String>, val limit: Int = NO_LIMIT) :
        MembersType, Parcelable {

        override fun describeContents() =
            0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            val size = contacts.size
            dest.writeInt(size)
            contacts.forEach { contact ->
                dest.writeString(contact)
            }
            // The limit is written after the strings, so a reader must consume exactly `size`
            // strings before it reads the limit.
            dest.writeInt(limit)
        }

        class Creator : Parcelable.Creator<Contacts> {
            override fun createFromParcel(source: Parcel): Contacts {
                val sizeOfSet = source.readInt()
                val set = LinkedHashSet<String>(sizeOfSet)
                for (index in 0 until sizeOfSet){
                    // A null read here throws, which keeps the set typed as non-null Strings.
                    set.add(source.readString()!!)
                }
                val limit = source.readInt()
                return Contacts(set, limit)
            }

            override fun newArray(size: Int): Array<Contacts?> =
                arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Contacts> = Creator()
        }
    }

    data class Chats(val chats: Set<String>) :
        MembersType, Parcelable {

        override fun describeContents() =
            0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            val size = chats.size
            dest.writeInt(size)
            chats.forEach { chatId ->
                dest.writeString(chatId)
            }
        }

        class Creator : Parcelable.Creator<Chats> {
            override fun createFromParcel(source: Parcel): Chats {
                val sizeOfSet = source.readInt()
                val set = LinkedHashSet<String>(sizeOfSet)
                for (index in 0 until sizeOfSet){
                    set.add(source.readString()!!)
                }
                return Chats(set)
            }

            override fun newArray(size: Int): Array<Chats?> =
                arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Chats> = Creator()
        }
    }

    companion object {
        /**
         * Marks a contacts selection with no upper bound. When the limit equals this value,
         * limitExceeded in the view model skips the size check.
         */
        const val NO_LIMIT = -1
    }
}
