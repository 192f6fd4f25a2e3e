/*
 * Carries a set of member strings plus a target destination across Parcel boundaries, in two
 * variants whose destination types differ: Add holds an AddDestination and Select a
 * SelectDestination. Each variant writes the member count, then each member string, then the
 * destination, and its CREATOR reads them back in that same order, so the write and read methods
 * must change together.
 */
package com.prilavel.gui.addition.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Both properties are open so each subclass can narrow destination to its own destination type
 * while still sharing the base property.
 */
sealed class AddingParams(
    open val members: Set<String>,
    open val destination: Destination
) : Parcelable {

    data class Add(
        override val members: Set<String>,
        override val destination: AddDestination
    ) : AddingParams(members, destination) {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Layout for members {"a","b"}: int 2, then "a", then "b", then the destination parcelable
         * written with the same flags.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(members.size)
            members.forEach {
                parcel.writeString(it)
            }
            parcel.writeParcelable(destination, flags)
        }

        companion object CREATOR : Parcelable.Creator<Add> {
            override fun createFromParcel(parcel: Parcel): Add {
                // The count read first bounds the loop; a null string in the parcel makes !!
                // throw, and mutableSetOf keeps the members in the order they were read.
                val membersSize = parcel.readInt()
                val members = mutableSetOf<String>()
                repeat(membersSize) {
                    members.add(parcel.readString()!!)
                }
                // The !! throws if the destination read back is null.
                val destination =
                    parcel.readParcelable<AddDestination>(Add::class.java.classLoader)!!
                return Add(members, destination)
            }

            override fun newArray(size: Int): Array<Add?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Select(
        override val members: Set<String>,
        override val destination: SelectDestination,
    ) : AddingParams(members, destination) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(members.size)
            members.forEach {
                parcel.writeString(it)
            }
            parcel.writeParcelable(destination, flags)
        }

        companion object CREATOR : Parcelable.Creator<Select> {
            override fun createFromParcel(parcel: Parcel): Select {
                val membersSize = parcel.readInt()
                val members = mutableSetOf<String>()
                repeat(membersSize) {
                    members.add(parcel.readString()!!)
                }
                val destination =
                    parcel.readParcelable<SelectDestination>(Select::class.java.classLoader)!!
                return Select(members, destination)
            }

            override fun newArray(size: Int): Array<Select?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object {
        const val ADDING_PARAMS_KEY = "adding_params_key"

        /**
         * Sentinel that Destination.limit returns for destinations without a maximum member count.
         */
        const val NO_LIMIT = -1
    }

}
