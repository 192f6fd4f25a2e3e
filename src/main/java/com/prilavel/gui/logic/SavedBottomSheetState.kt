/*
 * Holds the fields of a bottom sheet state in a parcelable form, so it can be written to and
 * restored from a Parcel. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order: type name, chatId, owner, title, avatar, participant count, moderation flag, domain,
 * link.
 */
package com.prilavel.gui.logic

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * A parcelable version of [BottomSheetState] that contains only necessary data to be written.
 */
data class SavedBottomSheetState(
    val type: Type,
    val chatId: String? = null,
    val owner: String? = null,
    val title: String? = null,
    val avatar: Bitmap? = null,
    val participantsCount: Long = 0,
    val moderation: Boolean = false,
    val domain: String? = null,
    val link: String? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The type is stored by its enum name, so renaming a Type constant makes valueOf fail when
     * reading it back. Moderation is stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(chatId)
        parcel.writeString(owner)
        parcel.writeString(title)
        parcel.writeParcelable(avatar, flags)
        parcel.writeLong(participantsCount)
        parcel.writeInt(if (moderation) 1 else 0)
        parcel.writeString(domain)
        parcel.writeString(link)
    }

    enum class Type {
        PROFILE,
        JOIN_CHAT,
        DISABLE_NOTIFICATIONS
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SavedBottomSheetState> {
            // Reads the fields back in the order writeToParcel wrote them. A null type name throws
            // at the !! before valueOf.
            override fun createFromParcel(parcel: Parcel) = SavedBottomSheetState(
                Type.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(SavedBottomSheetState::class.java.classLoader),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<SavedBottomSheetState?>(size)
        }
    }
}
