/*
 * Defines a sealed family of creation targets, each holding a set of member strings, that can be
 * passed through Android Parcels. Each subclass writes the member count and then each member, and
 * its CREATOR reads them back in that same order into an insertion-ordered set. Conference writes
 * a title before the members and a chat id after them. Reading has to mirror writing field for
 * field, so a change to one side must be made on the other too.
 */
package com.prilavel.gui.creation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Each data class overrides members, so equality, hashCode and copy all include the set.
 */
sealed class CreationDestination(open val members: Set<String>) : Parcelable {
    data class Chat(override val members: Set<String> = emptySet()) : CreationDestination(members) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Chat> =
                object : Parcelable.Creator<Chat> {
                    // The cast only retypes the nullable set built below; no element is checked.
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel): Chat {
                        // The count written first says how many strings follow. For example,
                        // {"a","b"} is written as 2, "a", "b" and read back as {"a","b"} in the
                        // same order.
                        val size = parcel.readInt()
                        // LinkedHashSet keeps the parcel order, so iteration order survives the
                        // round trip.
                        val members = LinkedHashSet<String?>(size)
                        repeat(size) { members.add(parcel.readString()) }
                        return Chat(members as Set<String>)
                    }

                    override fun newArray(size: Int): Array<Chat?> = arrayOfNulls(size)
                }
        }

        /**
         * Returning 0 reports that no file descriptors are in the written data.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The size must come before the strings because createFromParcel reads the count
            // first.
            parcel.writeInt(members.size)
            members.forEach { parcel.writeString(it) }
        }
    }

    data class Group(override val members: Set<String> = emptySet()) : CreationDestination(members) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Group> =
                object : Parcelable.Creator<Group> {
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel): Group {
                        // Same layout as Chat: a count, then that many strings.
                        val size = parcel.readInt()
                        val members = LinkedHashSet<String?>(size)
                        repeat(size) { members.add(parcel.readString()) }
                        return Group(members as Set<String>)
                    }

                    override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(members.size)
            members.forEach { parcel.writeString(it) }
        }
    }

    data class Folder(override val members: Set<String> = emptySet()) : CreationDestination(members) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Folder> =
                object : Parcelable.Creator<Folder> {
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel): Folder {
                        // Same count-then-strings layout as Chat and Group.
                        val size = parcel.readInt()
                        val members = LinkedHashSet<String?>(size)
                        repeat(size) { members.add(parcel.readString()) }
                        return Folder(members as Set<String>)
                    }

                    override fun newArray(size: Int): Array<Folder?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(members.size)
            members.forEach { parcel.writeString(it) }
        }
    }

    data class Channel(override val members: Set<String> = emptySet()) : CreationDestination(members) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Channel> =
                object : Parcelable.Creator<Channel> {
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel): Channel {
                        // Same count-then-strings layout as the other member-only destinations.
                        val size = parcel.readInt()
                        val members = LinkedHashSet<String?>(size)
                        repeat(size) { members.add(parcel.readString()) }
                        return Channel(members as Set<String>)
                    }

                    override fun newArray(size: Int): Array<Channel?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(members.size)
            members.forEach { parcel.writeString(it) }
        }
    }

    /**
     * Unlike the other subclasses, this one also carries a title and a chat id, and both default
     * to empty strings.
     */
    data class Conference(
        val title: String = "",
        override val members: Set<String> = emptySet(),
        val chatId: String = ""
    ) : CreationDestination(members) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Conference> =
                object : Parcelable.Creator<Conference> {
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel): Conference {
                        // The title is read first to match writeToParcel. The !! throws
                        // NullPointerException if a null string sits in that slot.
                        val title = parcel.readString()!!
                        val size = parcel.readInt()
                        val members = LinkedHashSet<String?>(size)
                        repeat(size) { members.add(parcel.readString()) }
                        // The chat id comes after the members, so the member count must be read
                        // correctly for this read to line up.
                        val chatId = parcel.readString()!!
                        return Conference(title, members as Set<String>, chatId)
                    }

                    override fun newArray(size: Int): Array<Conference?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The field order here (title, count, members, chatId) is the order createFromParcel
            // expects.
            parcel.writeString(title)
            parcel.writeInt(members.size)
            members.forEach { parcel.writeString(it) }
            parcel.writeString(chatId)
        }
    }
}
