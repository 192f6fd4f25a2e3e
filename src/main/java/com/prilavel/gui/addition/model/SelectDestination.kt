/*
 * Defines the destinations usable with AddingParams.Select: three stateless singletons, plus
 * GroupChat, which carries a showHistory flag. Each destination writes a single int to the Parcel
 * and reports its matching DestinationType. The singletons write a constant int that carries no
 * data and read it back, while GroupChat encodes its flag in that int.
 */
package com.prilavel.gui.addition.model

import android.os.Parcel
import android.os.Parcelable

sealed class SelectDestination : Destination() {
    data object Group : SelectDestination() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The int 1 carries no data; createFromParcel reads it back only so that reads stay
         * aligned with writes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override val type: DestinationType
            get() = DestinationType.Group

        @JvmField
        val CREATOR = object : Parcelable.Creator<Group> {
            override fun createFromParcel(parcel: Parcel): Group {
                // The value read is discarded and the singleton itself is returned, so every
                // unparcel yields the same instance.
                parcel.readInt()
                return Group
            }

            override fun newArray(size: Int): Array<Group?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object Folder : SelectDestination() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override val type: DestinationType
            get() = DestinationType.Folder


        @JvmField
        val CREATOR = object : Parcelable.Creator<Folder> {
            override fun createFromParcel(parcel: Parcel): Folder {
                parcel.readInt()
                return Folder
            }

            override fun newArray(size: Int): Array<Folder?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object Conference : SelectDestination() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override val type: DestinationType
            get() = DestinationType.Conference

        @JvmField
        val CREATOR = object : Parcelable.Creator<Conference> {
            override fun createFromParcel(parcel: Parcel): Conference {
                parcel.readInt()
                return Conference
            }

            override fun newArray(size: Int): Array<Conference?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class GroupChat(
        val showHistory: Boolean = false
    ) : SelectDestination() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // true writes 1 and false writes 0; createFromParcel maps any non-zero value back to
            // true.
            parcel.writeInt(if (showHistory) 1 else 0)
        }

        override val type: DestinationType
            get() = DestinationType.GroupChat()

        companion object CREATOR : Parcelable.Creator<GroupChat> {
            override fun createFromParcel(parcel: Parcel): GroupChat {
                return GroupChat(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<GroupChat?> {
                return arrayOfNulls(size)
            }
        }
    }
}
