/*
 * Lists the parcelable destinations a selection can be added to: a folder by id, a conference with
 * a maxCount that defaults to -1, or a group chat by id. Each reports its matching
 * DestinationType.
 */
package com.prilavel.gui.addition.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class AddDestination : Destination(), Parcelable {

    @Parcelize
    data class Folder(val folderId: String) : AddDestination() {
        override val type: Destination.DestinationType
            get() = Destination.DestinationType.Folder
    }

    @Parcelize
    data class Conference(
        val maxCount: Int = -1,
    ) : AddDestination() {
        override val type: Destination.DestinationType
            get() = Destination.DestinationType.Conference
    }

    @Parcelize
    data class GroupChat(
        val chatId: String,
        val showHistory: Boolean = false,
    ) : AddDestination() {
        /**
         * Unlike the other two, this getter builds a new GroupChat type object on every read.
         */
        override val type: Destination.DestinationType
            get() = Destination.DestinationType.GroupChat()
    }
}
