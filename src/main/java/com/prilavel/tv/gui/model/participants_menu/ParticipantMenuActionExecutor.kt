/*
 * Turns a participant menu choice into its effect: a command through JniCommandManager, a direct
 * call on the JNI manager, a change in local participant storage, or navigation. Navigation
 * differs between Android TV mode and other modes. The object keeps no state of its own. Its two
 * managers are read through getters on each use, and every engine command goes through
 * sendJniCommand, which drops it when the participant's real id is null.
 */
package com.prilavel.tv.gui.model.participants_menu

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.profile.view.fragment.ProfileFragment
import com.prilavel.tv.gui.activities.DetailsTvChatActivity
import com.prilavel.tv.gui.activities.TvUserProfileActivity
import com.prilavel.tv.utils.TvUtils
import com.vc.data.chat.ChatIntentData
import com.vc.data.conference.ParticipantItem
import com.vc.data.conference.ParticipantsStorage
import com.vc.intent.AsyncEvent
import com.vc.intent.CustomIntent
import com.vc.events.EventFECCRequestAnswer
import com.vc.events.EventShowChatFragment
import com.vc.gui.dialogs.ToneDialingDialog
import com.vc.gui.logic.actions.ContactActions
import com.vc.hwlib.video.CameraControl
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.command.JniCommandManager
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.model.ActivitySwitcher
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper
import org.greenrobot.eventbus.EventBus
import unnamed.FragmentHostActivity
import unnamed.JniManagerProvider

/**
 * Central executor for participant menu actions.
 *
 * [execute] performs the action of the selected [ParticipantMenuItem] for
 * the [ParticipantItem] it was applied to.
 */
object ParticipantMenuActionExecutor {

    /**
     * Reads the participant's id, its real id (null when info is missing) and the TV-mode flag
     * once, then compares item against each menu entry in turn. Local actions use id, while engine
     * calls use the real id. An item matching no entry throws NoWhenBranchMatchedException.
     */
    fun execute(item: ParticipantMenuItem, participant: ParticipantItem, context: FragmentActivity) {
        val userId = participant.id
        val realYid = participant.info?.GetRealId()
        val isTvMode = ConfigurationHelper.isAndroidTvMode()

        when {
            item == ParticipantMenuItem.AddToAddressBook  -> ContactActions.addToAddressBook(userId)
            item == ParticipantMenuItem.DeleteFromConference -> sendJniCommand(realYid, JniCommandManager.Command.DISCONNECT_PARTICIPANT)
            item == ParticipantMenuItem.DeleteFromList    -> ParticipantsStorage.onDisconnectParticipant(userId)
            item == ParticipantMenuItem.DisableUsersContent    -> sendJniCommand(realYid, JniCommandManager.Command.STOP_CONTENT)
            item == ParticipantMenuItem.IncomingAudioItem.AcceptIncomingAudio -> sendJniCommand(realYid, JniCommandManager.Command.RECEIVE_PARTICIPANT_AUDIO)
            item == ParticipantMenuItem.IncomingAudioItem.DontAcceptIncomingAudio -> sendJniCommand(realYid, JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_AUDIO)
            item == ParticipantMenuItem.IncomingVideoItem.AcceptIncomingVideo -> sendJniCommand(realYid, JniCommandManager.Command.RECEIVE_PARTICIPANT_VIDEO)
            item == ParticipantMenuItem.IncomingVideoItem.DontAcceptIncomingVideo -> sendJniCommand(realYid, JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_VIDEO)
            // The direct JNI calls for waiting room, pin and zoom go through let, so they are
            // skipped when the real id is null.
            item == ParticipantMenuItem.InviteToConference -> realYid?.let { jniManager.InviteFromWaitingRoom(it) }
            item == ParticipantMenuItem.ModeratorRoleItem.DeleteFromModerators -> sendJniCommand(realYid, JniCommandManager.Command.REMOVE_FROM_MODERATORS)
            item == ParticipantMenuItem.ModeratorRoleItem.MakeModerator -> sendJniCommand(realYid, JniCommandManager.Command.APPOINT_AS_MODERATOR)
            // The podium calls act on the local user and take no participant id, so they run even
            // when the real id is null.
            item == ParticipantMenuItem.MyPodiumItem.GoToPodium  -> jniManager.GotoPodium()
            item == ParticipantMenuItem.MyPodiumItem.QuitPodium  -> jniManager.LeaveFromPodium()
            item == ParticipantMenuItem.OpenMyProfile    -> {
                if (isTvMode) {
                    val intent = Intent(context, TvUserProfileActivity::class.java)
                    // REORDER_TO_FRONT brings an existing profile activity forward instead of
                    // stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    intent.putExtra(CustomIntent.EXTRA_PEER_ID, userId)
                    context.startActivity(intent)
                } else {
                    // Outside TV mode the context must be a MainActivity, because its two nav
                    // controllers drive the profile navigation. Any other activity causes a
                    // ClassCastException here.
                    val activity = context as MainActivity
                    ProfileFragment.navigate(
                        activity.navController,
                        activity.rightNavController,
                        context.isTabletMode,
                        userId
                    )
                }
            }
            item == ParticipantMenuItem.PinVideoItem.PinUser   -> realYid?.let { jniManager.QueryPin(it, true) }
            item == ParticipantMenuItem.PinVideoItem.UnpinUser -> realYid?.let { jniManager.QueryPin(it, false) }
            // Acts only in TV mode and returns early when the participant has no info. When the
            // last camera-control result equals REQUEST_ACCESS, a REQUEST_ACCESS command is sent
            // for the real id. Otherwise that last result is posted as a sticky
            // EventFECCRequestAnswer.
            item == ParticipantMenuItem.Ptz               -> {
                if (isTvMode) {
                    val localInfo = participant.info ?: return
                    if (localInfo.GetDeviceStatus().LastFECCRequestResult == CameraControl.REQUEST_ACCESS) {
                        VideoDeviceManager.FECCCommand(realYid, CameraControl.REQUEST_ACCESS)
                    } else {
                        AsyncEvent.PostSticky(
                            EventFECCRequestAnswer(
                                realYid,
                                localInfo.GetDeviceStatus().LastFECCRequestResult
                            ),
                            false
                        )
                    }
                }
            }
            item == ParticipantMenuItem.ReinviteToConference -> ParticipantsStorage.reInvitePeer(userId)
            // TV mode opens the chat activity, keyed by id. Other modes post an EventBus event
            // built from contactInfo's id instead.
            item == ParticipantMenuItem.SendMessage       -> {
                if (isTvMode) {
                    val intentInfo = Bundle()
                    intentInfo.putParcelable(
                        CustomIntent.EXTRA_CHAT_INTENT,
                        ChatIntentData(
                            ChatManagerHelper.getChatIdByPeerId(userId), true, userId
                        )
                    )
                    TvUtils.startActivity(context, DetailsTvChatActivity::class.java, intentInfo)
                } else {
                    EventBus.getDefault().post(
                        EventShowChatFragment(
                            ChatManagerHelper.getChatIdByPeerId(participant.contactInfo.GetId()),
                            true,
                            participant.contactInfo.GetId()
                        )
                    )
                }
            }
            item == ParticipantMenuItem.ToneDialer       -> {
                // Both paths need a non-null real id, although only the TV dialog receives it,
                // under "user_id_key". The other path passes id and requires the context to be a
                // FragmentHostActivity.
                if (realYid != null) {
                    if (isTvMode) {
                        val dialog = TvToneDialog()
                        dialog.arguments = bundleOf("user_id_key" to realYid)
                        dialog.show(context.supportFragmentManager, TvToneDialog::class.simpleName)
                    } else {
                        val hostActivity = context as FragmentHostActivity
                        ToneDialingDialog().show(hostActivity, userId)
                    }
                }
            }
            item == ParticipantMenuItem.UserAudioItem.TurnOffUsersAudio -> sendJniCommand(realYid, JniCommandManager.Command.MUTE_MICROPHONE)
            item == ParticipantMenuItem.UserAudioItem.TurnOnUsersAudio  -> sendJniCommand(realYid, JniCommandManager.Command.UNMUTE_MICROPHONE)
            item == ParticipantMenuItem.UserInfo         -> {
                // TV mode targets the TV profile screen. Otherwise the main activity class is
                // looked up from app info and opened with SINGLE_TOP, which reuses it when it is
                // already on top. Either way the peer id travels as EXTRA_PEER_ID.
                val cls: Class<*> = if (isTvMode) {
                    TvUserProfileActivity::class.java
                } else {
                    VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY)
                }
                val flags = if (isTvMode) {
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                } else {
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                val intent = Intent(context, cls)
                intent.addFlags(flags)
                intent.putExtra(CustomIntent.EXTRA_PEER_ID, userId)
                context.startActivity(intent)
            }
            item == ParticipantMenuItem.UserPodiumItem.InviteToPodium -> sendJniCommand(realYid, JniCommandManager.Command.INVITE_TO_PODIUM)
            item == ParticipantMenuItem.UserPodiumItem.KickFromPodium -> sendJniCommand(realYid, JniCommandManager.Command.REMOVE_FROM_PODIUM)
            item == ParticipantMenuItem.UserVideoItem.TurnOffUsersVideo -> sendJniCommand(realYid, JniCommandManager.Command.DISABLE_CAMERA)
            item == ParticipantMenuItem.UserVideoItem.TurnOnUsersVideo  -> sendJniCommand(realYid, JniCommandManager.Command.ENABLE_CAMERA)
            item == ParticipantMenuItem.WaitingRoom       -> realYid?.let { jniManager.PutInWaitingRoom(it) }
            item == ParticipantMenuItem.ZoomItem.ZoomIn   -> realYid?.let { jniManager.ZoomUser(it) }
            item == ParticipantMenuItem.ZoomItem.ZoomOut  -> realYid?.let { jniManager.UnzoomUser(it) }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Declared as a getter, so the singleton is fetched on every use rather than cached in this
     * object.
     */
    private val jniCommandManager get() = JniCommandManager.GetInstance()

    /**
     * Also a getter, so the provider is asked for the JNI manager each time a branch calls it.
     */
    private val jniManager: JniMethodConvention get() = JniManagerProvider.getJniManager()

    /**
     * Drops the command without any error when the real id is null, e.g. when participant info is
     * missing. Otherwise it sends the command to that id.
     */
    private fun sendJniCommand(realYid: String?, command: JniCommandManager.Command) {
        if (realYid != null) {
            jniCommandManager.SendCommand(realYid, command)
        }
    }
}
