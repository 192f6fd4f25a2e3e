/*
 * Builds the ordered list of action items for a participant's context menu. resolve first
 * classifies the participant with resolveMenuType, then getMenuItems dispatches on that type to a
 * builder. Shared helpers such as getCommonMenu, addZoomItem and addIncomingMediaItems append
 * fragments into the list they are given, so the call order inside each builder fixes the order
 * the items appear in. The object holds no state. Besides its arguments it reads the Android TV
 * mode flag, the local user's id, the waiting-room flag and the local conference rights from
 * global helpers.
 */
package com.prilavel.tv.gui.model.participants_menu

import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.vc.data.conference.ParticipantItem
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.InstanceInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.ConferenceType
import com.vc.data.enums.LeaderType
import com.vc.hwlib.video.FECCState
import com.vc.jnilib.data.PeerSlotRenderMode
import com.vc.jnilib.data.VideoSourceType
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.isWaitingRoomOn
import com.vc.utils.ConfigurationHelper

object ParticipantsMenuResolver {

    fun resolve(
        item: ParticipantItem,
        type: ConferenceType,
        isP2P: Boolean,
        isAutoselector: Boolean,
        isLeader: Boolean,
        showVideoControls: Boolean,
    ): List<ParticipantMenuItem> {
        val menuType = resolveMenuType(
            item = item,
            type = type,
            isP2P = isP2P,
            isAutoselector = isAutoselector,
            isLeader = isLeader
        )
        // The TV mode flag is read on each call and only decides whether Ptz can appear, in the
        // leader in-conference menu and the P2P menu.
        val isAndroidTvMode = ConfigurationHelper.isAndroidTvMode()

        // getMenuItems yields null when a branch needs the participant's instance info and it is
        // null, so such participants get an empty menu rather than an error.
        return getMenuItems(menuType, showVideoControls, isAndroidTvMode) ?: emptyList()
    }


    @Suppress("ReturnCount")
    private fun getMenuItems(
        type: ParticipantMenuType,
        showVideoControls: Boolean,
        isAndroidTvMode: Boolean,
    ): List<ParticipantMenuItem>? {
        return when (type) {
            is ParticipantMenuType.MyMenuType -> configureMyMenu(type, showVideoControls)
            is ParticipantMenuType.Leader -> {
                // Only InConference needs instance info; the waiting-room and not-connected menus
                // use contactInfo alone, so they are built even when info is null.
                when (type.userState) {
                    UserState.InConference -> type.user.info?.let { info ->
                        getCommonMenuLeader(
                            info,
                            type.user.contactInfo,
                            type.conferenceType,
                            type.isAutoselector,
                            showVideoControls,
                            isAndroidTvMode
                        )
                    }

                    UserState.InWaitingRoom -> getUserInWaitingRoomMenu(type.user.contactInfo)
                    UserState.NotConnected -> getUserNotInConfMenu(type.user.contactInfo)
                }
            }

            is ParticipantMenuType.NotLeader -> {
                // In ROLE without autoselector, or in ONE2ALL, media items are offered only for a
                // participant on the podium. In any other case, such as ROLE with autoselector on,
                // the media variant is always used.
                if ((type.conferenceType == ConferenceType.ROLE && !type.isAutoselector)
                    || type.conferenceType == ConferenceType.ONE2ALL
                ) {
                    type.user.info?.let { info ->
                        if (info.IsOnPodium()) {
                            buildList<ParticipantMenuItem> {
                                getCommonMenuNotLeaderWithMedia(this, type.user.contactInfo, info, showVideoControls)
                            }
                        } else {
                            buildList<ParticipantMenuItem> {
                                getCommonMenu(this, type.user.contactInfo)
                            }
                        }
                    }
                } else {
                    type.user.info?.let { info ->
                        buildList<ParticipantMenuItem> {
                            getCommonMenuNotLeaderWithMedia(this, type.user.contactInfo, info, showVideoControls)
                        }
                    }
                }
            }

            is ParticipantMenuType.P2P -> type.user.info?.let { getP2PMenuItems(
                info = it,
                contactInfo = type.user.contactInfo,
                showVideoControls = showVideoControls,
                isAndroidTvMode
            ) }
        }
    }

    /**
     * Order: zoom toggle (only with video controls), then the profile entry, then a podium toggle.
     * isRoleConference is computed in resolveMenuType as ROLE and not autoselector.
     */
    private fun configureMyMenu(
        type: ParticipantMenuType.MyMenuType,
        showVideoControls: Boolean,
    ): List<ParticipantMenuItem> = buildList<ParticipantMenuItem> {
        if (showVideoControls) {
            addZoomItem(this, type.instanceInfo)
        }
        add(ParticipantMenuItem.OpenMyProfile)
        if (type.isRoleConference) {
            when (type.instanceInfo.IsOnPodium()) {
                true -> add(ParticipantMenuItem.MyPodiumItem.QuitPodium)
                false -> add(ParticipantMenuItem.MyPodiumItem.GoToPodium)
            }
        }
    }

    /**
     * Appends into the caller's list: UserInfo, AddToAddressBook only when the contact is not
     * already in the address book, then SendMessage.
     */
    private fun getCommonMenu(list: MutableList<ParticipantMenuItem>, info: ContactInfo) {
        with(list) {
            add(ParticipantMenuItem.UserInfo)
            if (!info.IsInAB()) add(ParticipantMenuItem.AddToAddressBook)
            add(ParticipantMenuItem.SendMessage)
        }
    }

    /**
     * Builds the richest menu, for a leader looking at a connected participant. Sections are
     * appended in a fixed order: view controls, pin or podium toggle, moderator role, waiting
     * room, remote video and audio, content, common items, tone dialer, incoming media, removal.
     */
    private fun getCommonMenuLeader(
        info: InstanceInfo, contactInfo: ContactInfo, type: ConferenceType,
        isAutoselector: Boolean,
        showVideoControls: Boolean,
        isAndroidTvMode: Boolean,
    ): List<ParticipantMenuItem> {
        return buildList<ParticipantMenuItem> {
            if (showVideoControls) {
                // Zoom is offered only when the participant has video. Ptz is offered only on TV,
                // and only when the camera control state is ONDEMAND or ALLOWED.
                if (info.GetDeviceStatus().HasVideo()) addZoomItem(this, info)
                if (isAndroidTvMode) {
                    if (info.GetDeviceStatus().CameraControlState == FECCState.ONDEMAND ||
                        info.GetDeviceStatus().CameraControlState == FECCState.ALLOWED
                    ) {
                        add(ParticipantMenuItem.Ptz)
                    }
                }
            }

            // The pin toggle appears only with autoselector and the podium toggle only in ROLE
            // without autoselector, so at most one of the two is added.
            if (isAutoselector) {
                if (info.IsPinned()) {
                    add(ParticipantMenuItem.PinVideoItem.UnpinUser)
                } else {
                    add(ParticipantMenuItem.PinVideoItem.PinUser)
                }
            }
            if (type == ConferenceType.ROLE && !isAutoselector) {
                when (info.IsOnPodium()) {
                    true -> add(ParticipantMenuItem.UserPodiumItem.KickFromPodium)
                    false -> add(ParticipantMenuItem.UserPodiumItem.InviteToPodium)
                }
            }
            // Check leader type
            if (info.IsLeader().not()) {
                add(ParticipantMenuItem.ModeratorRoleItem.MakeModerator)
            } else {
                if (info.GetLeaderType() == LeaderType.LT_MODERATOR && !info.IsOwner() && !info.IsOperator()) {
                    add(ParticipantMenuItem.ModeratorRoleItem.DeleteFromModerators)
                }
            }
            // Moving to the waiting room is offered only for a non-leader, and only when the local
            // user has conference rights and the waiting room is on.
            if (!info.IsLeader() && ConferenceInvitationHandler.hasMeConferenceRights() && SessionManager.isWaitingRoomOn) add(ParticipantMenuItem.WaitingRoom)
            // Check user video state
            if (info.GetDeviceStatus().CanSndVideo) {
                add(ParticipantMenuItem.UserVideoItem.TurnOffUsersVideo)
            } else {
                add(ParticipantMenuItem.UserVideoItem.TurnOnUsersVideo)
            }
            // Check user audiostate
            if (info.GetDeviceStatus().CanSndAudio) {
                add(ParticipantMenuItem.UserAudioItem.TurnOffUsersAudio)
            } else {
                add(ParticipantMenuItem.UserAudioItem.TurnOnUsersAudio)
            }
            // Check user content
            if (type != ConferenceType.ROLE || info.IsOnPodium()) {
                when (info.GetVideoSource()) {
                    VideoSourceType.VST_IMAGE,
                    VideoSourceType.VST_APPLICATION,
                    VideoSourceType.VST_DESKTOP -> add(ParticipantMenuItem.DisableUsersContent)

                    else -> Unit
                }
            }
            getCommonMenu(this, contactInfo)
            add(ParticipantMenuItem.ToneDialer)
            // Incoming media items use the same podium condition as the content item, so a
            // non-podium participant in ROLE gets neither.
            if (type != ConferenceType.ROLE || info.IsOnPodium()) {
                addIncomingMediaItems(
                    list = this,
                    info = info,
                )
            }

            // The owner can never be removed from the conference.
            if (!info.IsOwner()) {
                add(ParticipantMenuItem.DeleteFromConference)
            }
        }
    }

    /**
     * AM_ZOOM means the slot is already zoomed, so ZoomOut is offered; any other render mode
     * offers ZoomIn.
     */
    private fun addZoomItem(list: MutableList<ParticipantMenuItem>, info: InstanceInfo) = with(list) {
        if (info.GetRenderMode() == PeerSlotRenderMode.AM_ZOOM) {
            add(ParticipantMenuItem.ZoomItem.ZoomOut)
        } else {
            add(ParticipantMenuItem.ZoomItem.ZoomIn)
        }
    }

    /**
     * Non-leader variant: an optional zoom toggle, the common items, then incoming media controls.
     * It has no moderation items and no tone dialer.
     */
    private fun getCommonMenuNotLeaderWithMedia(
        list: MutableList<ParticipantMenuItem>,
        info: ContactInfo,
        instanceInfo: InstanceInfo,
        showVideoControls: Boolean,
    ) {
        if (showVideoControls) {
            if (instanceInfo.GetDeviceStatus().HasVideo()) addZoomItem(list, instanceInfo)
        }

        getCommonMenu(list, info)
        addIncomingMediaItems(
            list = list,
            info = instanceInfo,
        )
    }

    /**
     * The P2P menu mirrors the leader's media part without moderation items. Ptz is appended last
     * here, whereas the leader menu puts it near the top.
     */
    private fun getP2PMenuItems(
        info: InstanceInfo,
        contactInfo: ContactInfo,
        showVideoControls: Boolean,
        isAndroidTvMode: Boolean,
    ): List<ParticipantMenuItem> = buildList<ParticipantMenuItem> {
        if (showVideoControls) {
            if (info.GetDeviceStatus().HasVideo()) addZoomItem(this, info)
        }

        getCommonMenu(this, contactInfo)
        add(ParticipantMenuItem.ToneDialer)
        addIncomingMediaItems(
            list = this,
            info = info,
        )
        if (isAndroidTvMode) {
            if (info.GetDeviceStatus().CameraControlState == FECCState.ONDEMAND ||
                info.GetDeviceStatus().CameraControlState == FECCState.ALLOWED
            ) {
                add(ParticipantMenuItem.Ptz)
            }
        }
    }


    /**
     * Always appends exactly two items. If a stream is manually filtered, the accept action is
     * offered; otherwise the don't-accept action is offered.
     */
    private fun addIncomingMediaItems(list: MutableList<ParticipantMenuItem>, info: InstanceInfo) = with(list) {
        if (info.GetDeviceStatus().AudioFilteredManually) {
            add(ParticipantMenuItem.IncomingAudioItem.AcceptIncomingAudio)
        } else {
            add(ParticipantMenuItem.IncomingAudioItem.DontAcceptIncomingAudio)
        }
        if (info.GetDeviceStatus().VideoFilteredManually) {
            add(ParticipantMenuItem.IncomingVideoItem.AcceptIncomingVideo)
        } else {
            add(ParticipantMenuItem.IncomingVideoItem.DontAcceptIncomingVideo)
        }
    }

    /**
     * For a participant in the waiting room: admit first, then the common items, then removal.
     */
    private fun getUserInWaitingRoomMenu(info: ContactInfo): List<ParticipantMenuItem> {
        return buildList<ParticipantMenuItem> {
            add(ParticipantMenuItem.InviteToConference)
            getCommonMenu(this, info)
            add(ParticipantMenuItem.DeleteFromConference)
        }
    }

    /**
     * For a participant who is not connected: reinvite first, then the common items, then removal
     * from the list instead of from the conference.
     */
    private fun getUserNotInConfMenu(info: ContactInfo): List<ParticipantMenuItem> {
        return buildList<ParticipantMenuItem> {
            add(ParticipantMenuItem.ReinviteToConference)
            getCommonMenu(this, info)
            add(ParticipantMenuItem.DeleteFromList)
        }
    }

    /**
     * Checks run in a fixed precedence: the local user, then P2P, then non-leader, and only
     * leaders get a connection state. Reordering them would change which menu wins.
     */
    @Suppress("ReturnCount")
    private fun resolveMenuType(
        item: ParticipantItem,
        type: ConferenceType,
        isP2P: Boolean,
        isAutoselector: Boolean,
        isLeader: Boolean,
    ): ParticipantMenuType {
        // The self menu is chosen only when instance info exists. With my id but null info, the
        // item falls through to the P2P, non-leader or leader checks.
        if (item.id == MyProfile.getMyId()) {
            item.info?.let { info ->
                return ParticipantMenuType.MyMenuType(
                    isRoleConference = type == ConferenceType.ROLE && !isAutoselector,
                    instanceInfo = info
                )
            }
        }

        // P2P is checked before isLeader, so in P2P the leader flag has no effect.
        if (isP2P) return ParticipantMenuType.P2P(item)

        if (!isLeader) {
            return ParticipantMenuType.NotLeader(
                conferenceType = type,
                isAutoselector = isAutoselector,
                user = item
            )
        }

        // Orders of participants not connected to the conference
        val userState = when (item.order) {
            // Order values 0, 1000 and 4 map to NotConnected, 5 to InWaitingRoom, and any other
            // value to InConference. For example, order 5 leads to getUserInWaitingRoomMenu.
            0,
            1000,
            4
                -> UserState.NotConnected

            5 -> UserState.InWaitingRoom
            else -> UserState.InConference
        }

        return ParticipantMenuType.Leader(
            userState = userState,
            user = item,
            conferenceType = type,
            isAutoselector = isAutoselector
        )
    }
}
