/*
 * Defines the fixed set of entries a participant menu can show, each a singleton that pairs a
 * title string resource id with a drawable resource id. Entries that are two states of one action
 * are grouped under nine nested sealed classes, each holding exactly two objects. Code can then
 * match a whole group with `is` or one exact state by object. Because the hierarchy is sealed, a
 * `when` expression over ParticipantMenuItem or over any group must list every case, so adding an
 * entry makes the compiler point out each match that needs updating.
 */
package com.prilavel.tv.gui.model.participants_menu

import androidx.annotation.DrawableRes
import com.prilavel.media.R

sealed class ParticipantMenuItem(
    val title: Int,
    @DrawableRes val icon: Int,
) {

    /**
     * Titles come from com.prilavel.media.R while icons come from com.prilavel.videochat.R; the
     * two resource classes are distinct, so an id must be taken from the module that defines it.
     */
    data object SendMessage : ParticipantMenuItem(
        R.string.menu_send_message,
        com.prilavel.videochat.R.drawable.ic_chat_outlined
    )

    data object AddToAddressBook : ParticipantMenuItem(
        R.string.menu_add_user,
        com.prilavel.videochat.R.drawable.ic_add_user_outlined
    )

    data object DisableUsersContent : ParticipantMenuItem(
        R.string.menu_stop_displaying_content,
        com.prilavel.videochat.R.drawable.ic_stop_share_outlined
    )

    /**
     * A `when` on an IncomingAudioItem is complete with just these two branches. For example, a
     * caller holding a receive-audio flag maps true to one object and false to the other.
     */
    sealed class IncomingAudioItem(
        title: Int,
        @DrawableRes icon: Int
    ) : ParticipantMenuItem(title, icon) {
        data object AcceptIncomingAudio : IncomingAudioItem(
            R.string.menu_receive_participants_audio,
            com.prilavel.videochat.R.drawable.ic_volume_outlined
        )

        data object DontAcceptIncomingAudio : IncomingAudioItem(
            R.string.menu_dont_receive_participants_audio,
            com.prilavel.videochat.R.drawable.ic_no_volume_outlined
        )
    }

    /**
     * These icons are the same drawables used by UserVideoItem below, so an icon id cannot
     * identify an item. Compare the objects themselves, which as data objects also print their own
     * name in logs.
     */
    sealed class IncomingVideoItem(
        title: Int,
        @DrawableRes icon: Int
    ) : ParticipantMenuItem(title, icon) {
        data object AcceptIncomingVideo : IncomingVideoItem(
            R.string.menu_receive_participants_video,
            com.prilavel.videochat.R.drawable.ic_video_outlined
        )

        data object DontAcceptIncomingVideo : IncomingVideoItem(
            R.string.menu_dont_receive_participants_video,
            com.prilavel.videochat.R.drawable.ic_no_video_outlined
        )
    }

    /**
     * The two states differ only by the filled versus outlined leader drawable, besides the title.
     */
    sealed class ModeratorRoleItem(
        title: Int,
        @DrawableRes icon: Int
    ) : ParticipantMenuItem(title, icon) {

        data object MakeModerator : ModeratorRoleItem(
            R.string.menu_appoint_as_moderator,
            com.prilavel.videochat.R.drawable.ic_leader_filled
        )

        data object DeleteFromModerators : ModeratorRoleItem(
            R.string.menu_remove_from_moderators,
            com.prilavel.videochat.R.drawable.ic_leader_outlined
        )
    }

    /**
     * MyPodiumItem and UserPodiumItem use the same pair of podium drawables but are separate
     * sealed types with different titles. Matching on the type, not the icon, tells them apart.
     */
    sealed class MyPodiumItem(title: Int, @DrawableRes icon: Int) : ParticipantMenuItem(title, icon) {

        data object GoToPodium : MyPodiumItem(
            R.string.take_podium,
            com.prilavel.videochat.R.drawable.ic_podium_outlined
        )

        data object QuitPodium : MyPodiumItem(
            R.string.leave_the_podium,
            com.prilavel.videochat.R.drawable.ic_no_podium_outlined
        )
    }

    /**
     * Shares ic_user_outlined with UserInfo. Only the title and the object identity distinguish
     * the two.
     */
    data object OpenMyProfile : ParticipantMenuItem(
        R.string.my_profile,
        com.prilavel.videochat.R.drawable.ic_user_outlined
    )

    /**
     * Pin and unpin form one group, so a single `is PinVideoItem` check catches both before
     * choosing the state.
     */
    sealed class PinVideoItem(
        title: Int,
        @DrawableRes icon: Int
    ) : ParticipantMenuItem(title, icon) {

        data object PinUser : PinVideoItem(
            R.string.pin_window,
            com.prilavel.videochat.R.drawable.ic_pin_outlined
        )

        data object UnpinUser : PinVideoItem(
            R.string.unpin_window,
            com.prilavel.videochat.R.drawable.ic_no_pin_outlined
        )
    }

    /**
     * Uses the same drawable as DeleteFromList but a different title, so the two entries look
     * alike apart from their text.
     */
    data object DeleteFromConference : ParticipantMenuItem(
        R.string.menu_disconnect_participant,
        com.prilavel.videochat.R.drawable.ic_no_user_outlined
    )

    sealed class UserPodiumItem(
        title: Int,
        @DrawableRes icon: Int
    ) : ParticipantMenuItem(title, icon) {

        data object InviteToPodium : UserPodiumItem(
            R.string.menu_add_to_podium,
            com.prilavel.videochat.R.drawable.ic_podium_outlined
        )

        data object KickFromPodium : UserPodiumItem(
            R.string.menu_remove_from_podium,
            com.prilavel.videochat.R.drawable.ic_no_podium_outlined
        )
    }

    /**
     * Like the other groups, the mute and unmute objects share a parent, so a handler can branch
     * on `is UserAudioItem` first and then on the exact object.
     */
    sealed class UserAudioItem(
        title: Int,
        @DrawableRes icon: Int
    ) : ParticipantMenuItem(title, icon) {

        data object TurnOffUsersAudio : UserAudioItem(
            R.string.menu_mute_microphone,
            com.prilavel.videochat.R.drawable.ic_no_micro_outlined
        )

        data object TurnOnUsersAudio : UserAudioItem(
            R.string.menu_unmute_microphone,
            com.prilavel.videochat.R.drawable.ic_micro_outlined
        )
    }

    data object ToneDialer : ParticipantMenuItem(
        R.string.menu_tone_dialing,
        com.prilavel.videochat.R.drawable.ic_dialer_main_menu
    )

    data object InviteToConference : ParticipantMenuItem(
        R.string.item_invite_to_conference,
        com.prilavel.videochat.R.drawable.ic_done
    )

    data object ReinviteToConference : ParticipantMenuItem(
        R.string.menu_invite_again,
        com.prilavel.videochat.R.drawable.ic_loop
    )

    data object DeleteFromList : ParticipantMenuItem(
        R.string.conference_menu_delete,
        com.prilavel.videochat.R.drawable.ic_no_user_outlined
    )

    /**
     * Reuses the video drawables of IncomingVideoItem with swapped meaning: here the crossed icon
     * turns the camera off.
     */
    sealed class UserVideoItem(
        title: Int,
        @DrawableRes icon: Int
    ) : ParticipantMenuItem(title, icon) {

        data object TurnOffUsersVideo : UserVideoItem(
            R.string.menu_disable_camera,
            com.prilavel.videochat.R.drawable.ic_no_video_outlined
        )

        data object TurnOnUsersVideo : UserVideoItem(
            R.string.menu_enable_camera,
            com.prilavel.videochat.R.drawable.ic_video_outlined
        )
    }

    data object UserInfo : ParticipantMenuItem(
        R.string.user_information,
        com.prilavel.videochat.R.drawable.ic_user_outlined
    )

    data object WaitingRoom : ParticipantMenuItem(
        R.string.menu_waiting_room,
        com.prilavel.videochat.R.drawable.ic_wait_outlined
    )

    data object Ptz : ParticipantMenuItem(
        R.string.menu_camera_control,
        com.prilavel.videochat.R.drawable.ic_ptz_control
    )

    /**
     * The zoom pair is matched like the other groups. Its two objects differ in both title and
     * drawable.
     */
    sealed class ZoomItem(
        title: Int,
        @DrawableRes icon: Int
    ) : ParticipantMenuItem(title, icon) {

        data object ZoomIn : ZoomItem(
            R.string.menu_zoom_video,
            com.prilavel.videochat.R.drawable.ic_zoom_in
        )

        data object ZoomOut : ZoomItem(
            R.string.menu_minimize_video,
            com.prilavel.videochat.R.drawable.ic_zoom_out
        )
    }

}
