/*
 * Models four destinations for the addition flow as a sealed Parcelable hierarchy, where limit and
 * resolveMembers pick a value by matching on the concrete subtype. Each subclass writes its fields
 * to a Parcel in a fixed order, and its CREATOR must read them back in that exact order. Members
 * are always written as a count followed by that many strings, then rebuilt into a LinkedHashSet,
 * so the order written is kept after reading.
 */
package com.prilavel.gui.addition.model

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashSet

/**
 * Describes where the result of the addition flow goes: a conference,
 * a group chat, a folder, or simply back to the caller.
 */
sealed class AdditionDestination : Parcelable {

    /** Member count limit of the destination, or [NO_LIMIT] when it has none. */
    val limit: Int
        get() = when (this) {
            is Conference -> maxCount
            is ReturnBack   -> maxCount
            else            -> NO_LIMIT
        }

    /** Members carried by this destination. */
    fun resolveMembers(): Set<String> = when (this) {
        is Conference -> members
        is GroupChat   -> members
        is Folder      -> members
        is ReturnBack  -> members
    }

    /** Add members to a conference. */
    data class Conference(
        val members: Set<String>,
        /** Maximum number of participants; exposed through [limit]. */
        val maxCount: Int,
    ) : AdditionDestination() {
        override fun describeContents(): Int = 0
        /**
         * The write order must match createFromParcel below: the member count, then each member,
         * then maxCount.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // For Conference({"a","b"}, 5) this writes the int 2, then "a" and "b", then the int
            // 5.
            dest.writeInt(members.size)
            members.forEach { dest.writeString(it) }
            dest.writeInt(maxCount)
        }
        companion object CREATOR : Parcelable.Creator<Conference> {
            override fun createFromParcel(p: Parcel): Conference {
                // The count read here decides how many strings are consumed, so the maxCount read
                // next lines up with what was written. A null string fails on !! with an
                // exception.
                val members = LinkedHashSet<String>().also { set ->
                    repeat(p.readInt()) { set.add(p.readString()!!) }
                }
                // maxCount is read only after all the members, because it was written after them.
                return Conference(members, p.readInt())
            }
            override fun newArray(size: Int) = arrayOfNulls<Conference>(size)
        }
    }

    /** Add members to a group chat. */
    data class GroupChat(
        val chatId: String,
        val members: Set<String>,
        val showHistory: Boolean = false,
    ) : AdditionDestination() {
        override fun describeContents(): Int = 0
        /**
         * Writes chatId first, which is why createFromParcel reads it before the member count.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(chatId)
            dest.writeInt(members.size)
            members.forEach { dest.writeString(it) }
            // The Boolean is stored as an int. On reading, any nonzero value counts as true.
            dest.writeInt(if (showHistory) 1 else 0)
        }
        companion object CREATOR : Parcelable.Creator<GroupChat> {
            override fun createFromParcel(p: Parcel): GroupChat {
                val chatId = p.readString()!!
                val members = LinkedHashSet<String>().also { set ->
                    repeat(p.readInt()) { set.add(p.readString()!!) }
                }
                // showHistory has to be passed explicitly, since the default of false would drop
                // the value that was written.
                return GroupChat(chatId, members, p.readInt() != 0)
            }
            override fun newArray(size: Int) = arrayOfNulls<GroupChat>(size)
        }
    }

    /** Add members to a contact folder. */
    data class Folder(
        val folderId: String,
        val members: Set<String>,
    ) : AdditionDestination() {
        override fun describeContents(): Int = 0
        /**
         * No limit is written for a folder, which matches limit returning NO_LIMIT for this
         * subtype.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(folderId)
            dest.writeInt(members.size)
            members.forEach { dest.writeString(it) }
        }
        companion object CREATOR : Parcelable.Creator<Folder> {
            override fun createFromParcel(p: Parcel): Folder {
                val folderId = p.readString()!!
                val members = LinkedHashSet<String>().also { set ->
                    repeat(p.readInt()) { set.add(p.readString()!!) }
                }
                return Folder(folderId, members)
            }
            override fun newArray(size: Int) = arrayOfNulls<Folder>(size)
        }
    }

    /**
     * Return the result to the caller.
     *
     * [maxCount] defaults to [NO_LIMIT].
     */
    data class ReturnBack(
        val members: Set<String>,
        val maxCount: Int = NO_LIMIT,
    ) : AdditionDestination() {
        override fun describeContents(): Int = 0
        /**
         * Uses the same layout as Conference, so a reader must still know which subtype it is
         * reading.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(members.size)
            members.forEach { dest.writeString(it) }
            dest.writeInt(maxCount)
        }
        companion object CREATOR : Parcelable.Creator<ReturnBack> {
            override fun createFromParcel(p: Parcel): ReturnBack {
                val members = LinkedHashSet<String>().also { set ->
                    repeat(p.readInt()) { set.add(p.readString()!!) }
                }
                // The maxCount written by writeToParcel replaces the NO_LIMIT default.
                return ReturnBack(members, p.readInt())
            }
            override fun newArray(size: Int) = arrayOfNulls<ReturnBack>(size)
        }
    }

    companion object {
        /**
         * This value of -1 is what limit returns for GroupChat and Folder, and it is the default
         * for ReturnBack.maxCount.
         */
        const val NO_LIMIT = -1
    }
}
