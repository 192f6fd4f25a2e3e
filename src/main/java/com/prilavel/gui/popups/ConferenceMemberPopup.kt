/*
 * Shows a popup of actions for one conference participant, anchored either in the members list or
 * in the video area. show looks up the participant, builds a fresh popup view and window through
 * PopupHelper, fills the menu from ParticipantsMenuResolver and registers the popup on the default
 * EventBus. While the window is showing, main-thread handlers for that participant either rebuild
 * it through reloadPopup, which runs show again with the saved gravity, or close it when the
 * participant's role changes or they leave the list. Detaching the popup view unregisters the
 * subscriber, so a closed popup ignores events until show runs again.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.tv.gui.model.participants_menu.ParticipantMenuActionExecutor
import com.prilavel.tv.gui.model.participants_menu.ParticipantMenuItem
import com.prilavel.tv.gui.model.participants_menu.ParticipantsMenuResolver
import com.prilavel.videochat.R
import com.vc.data.conference.ParticipantItem
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.InstanceInfo
import com.vc.events.EventDeviceStatusChangedConference
import com.vc.events.EventOnDeviceAudioFilterState
import com.vc.events.EventOnPodiumInvitationResult
import com.vc.events.EventOnRoleDowngrade
import com.vc.events.EventParticipantsListChanged
import com.vc.events.EventRole
import com.vc.events.conference.EventLeaderStateChange
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.conferenceSimpleType
import com.vc.model.session_manager.instances.isAutoSelectorEnabled
import com.vc.model.session_manager.instances.isP2P
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import unnamed.FragmentHostActivity
import org.greenrobot.eventbus.Subscribe

class ConferenceMemberPopup
    constructor(
        private var anchorView: View,
        private var participantId: String,
    ) : ThemeChangeListener {
        // Menu items that start a new group; configureMenu puts a separator above each of them
        // unless it is the first entry.
        private val isNeedDelimiterList =
            listOf<ParticipantMenuItem>(ParticipantMenuItem.UserInfo, ParticipantMenuItem.IncomingAudioItem.AcceptIncomingAudio, ParticipantMenuItem.IncomingAudioItem.DontAcceptIncomingAudio, ParticipantMenuItem.DeleteFromConference, ParticipantMenuItem.DeleteFromList)

        // Both are replaced on every show, and the event handlers treat a null view or window as a
        // popup that is not on screen.
        private var popupView: View? = null
        private var popupWindow: PopupWindow? = null
        // Set by show before configureMenu runs; row click handlers read it when tapped, so after
        // a reload they act on the freshly fetched participant.
        private lateinit var participant: ParticipantItem
        // Kept so reloadPopup places the rebuilt popup the same way as the last show call.
        private var mGravity: Int? = null

        // Anything not anchored inside the members list counts as the video area
        private val isVideoArea = (anchorView.parent as? View)?.id != R.id.rv_members

        // Registers only when not yet registered, since a second registration of the same
        // subscriber would fail. The popup unregisters when dismissed and registers again in show.
        init {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }

        // Does nothing when no popup view exists yet, because the inflater needs its context.
        private fun addDelimiterView(linearLayout: LinearLayout) {
            if (popupView == null) return
            linearLayout.addView(
                LayoutInflater.from(popupView!!.context).inflate(R.layout.conference_member_popup_delimiter, linearLayout, false),
            )
        }

        // Each item inflates its own row with the item's title and left icon; tapping runs the
        // item's action for the current participant and then closes the popup.
        private fun addTextView(
            linearLayout: LinearLayout,
            item: ParticipantMenuItem,
        ) {
            if (popupView == null) return
            val textView =
                LayoutInflater.from(
                    popupView!!.context,
                ).inflate(R.layout.conference_member_popup_item, linearLayout, false) as TextView
            textView.text = getString(item.title)
            textView.setCompoundDrawablesWithIntrinsicBounds(popupView!!.context.getDrawable(item.icon), null, null, null)
            textView.setOnClickListener {
                // The anchor's context must be a FragmentHostActivity, otherwise the cast throws
                // when the row is tapped.
                ParticipantMenuActionExecutor.execute(
                    item,
                    participant,
                    anchorView.context as FragmentHostActivity,
                )

                popupWindow?.dismiss()
            }
            linearLayout.addView(textView)
        }

        private fun configureMenu() {
            if (popupView == null) return
            // The item list depends on the participant plus session state read at this moment:
            // conference type, P2P, auto selector, the local user's rights and whether the anchor
            // is in the video area. A later change in that state shows up only after a reload.
            val actions = ParticipantsMenuResolver.resolve(
                participant,
                SessionManager.conferenceSimpleType(),
                SessionManager.isP2P,
                SessionManager.isAutoSelectorEnabled,
                ConferenceInvitationHandler.hasMeConferenceRights(),
                isVideoArea,
            )

            val linearLayout = popupView!!.findViewById<LinearLayout>(R.id.popupActionsLayout)
            // Example: for UserInfo, A, DeleteFromConference, UserInfo is at index 0 and gets no
            // separator, while DeleteFromConference at index 2 gets one, giving UserInfo, A,
            // separator, DeleteFromConference.
            actions.forEachIndexed { i, item ->
                if (isNeedDelimiterList.contains(item)) {
                    if (i != 0) {
                        addDelimiterView(linearLayout)
                    }
                }
                addTextView(linearLayout, item)
            }
            popupView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Sticky subscriptions replay the latest event as soon as the popup registers, which can
        // happen before a window exists; the null checks and isShowing keep such replays from
        // rebuilding a popup that is not on screen.
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        fun onEventMainThread(event: EventOnPodiumInvitationResult) {
            if (popupView == null || popupWindow == null) return
            // Matches by real id only; results for other participants are ignored.
            if (event.info.GetRealId() == participantId && popupWindow!!.isShowing) {
                reloadPopup()
            }
        }

        private fun getParticipant(participantId: String): ParticipantItem? = ParticipantsStorage.getParticipantById(participantId)

        private fun getString(vcStringId: Int): String = anchorView.context.getString(vcStringId)

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        fun onEventMainThread(event: EventRole) {
            // Matches either the plain or the real id; a role change closes the popup instead of
            // rebuilding it.
            if (event.Info.GetId() == participantId || event.Info.GetRealId() == participantId) {
                popupWindow?.dismiss()
            }
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        fun onEventMainThread(event: EventParticipantsListChanged) {
            // Closes the popup only if this participant is among those removed.
            for (info: InstanceInfo in event.removedParticipants) {
                if (info.GetRealId() == participantId) {
                    popupWindow?.dismiss()
                }
            }
        }

        // show looks the participant up again, registers again and builds a new menu with the
        // saved gravity; if the participant is gone by then, show returns early and nothing
        // reappears.
        private fun reloadPopup() {
            popupWindow?.dismiss()
            show(mGravity)
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        fun onEventMainThread(event: EventOnDeviceAudioFilterState) {
            if (popupView == null || popupWindow == null) return

            if (event.Info.GetRealId() == participantId && popupWindow!!.isShowing) {
                reloadPopup()
            }
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        fun onEventMainThread(event: EventDeviceStatusChangedConference) {
            if (popupView == null || popupWindow == null) return
            // Device status changes rebuild the menu only in non-P2P sessions where the local user
            // has conference rights, on top of the participant and visibility checks the other
            // handlers use.
            if (!SessionManager.isP2P &&
                ConferenceInvitationHandler.hasMeConferenceRights() &&
                event.Info
                    .GetRealId() == participantId &&
                popupWindow!!.isShowing
            ) {
                reloadPopup()
            }
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        fun onEventMainThread(event: EventLeaderStateChange) {
            if (popupView == null || popupWindow == null) return
            if (event.info.GetRealId() == participantId && popupWindow!!.isShowing) {
                reloadPopup()
            }
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        fun onEventMainThread(event: EventOnRoleDowngrade) {
            if (popupView == null || popupWindow == null) return
            if (event.info.GetRealId() == participantId && popupWindow!!.isShowing) {
                reloadPopup()
            }
        }

        // A null gravity leaves placement to PopupHelper's default.
        fun show(
            mGravity: Int? = null,
        ) {
            // Saved before the lookup, so it is kept even when show returns early.
            this.mGravity = mGravity

            // Unknown participant: nothing is built or registered, and the earlier view and window
            // fields stay as they were.
            val participantItem = getParticipant(participantId) ?: return
            participant = participantItem
            // Needed on every show after the first, since the detach listener unregistered the
            // popup when its view was last detached.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }

            // A new view and window every time; the previous ones are not reused.
            popupView = PopupHelper.getInitializedPopupView(anchorView, R.layout.conference_member_popup)
            popupWindow = PopupHelper.getInitializedPopupWindow(popupView!!, anchorView, PopupType.CONFERENCE_MEMBER)
            // Ties the subscription to the popup view's time on screen.
            popupView!!.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    if (EventBus.getDefault().isRegistered(this@ConferenceMemberPopup)) {
                        EventBus.getDefault().unregister(this@ConferenceMemberPopup)
                    }
                }
            })
            // Must run after participant and popupView are set, since configureMenu and its rows
            // depend on both.
            configureMenu()

            // Passes the gravity only when one was given, otherwise uses the helper's call without
            // it.
            if (mGravity != null) {
                PopupHelper.setupPopupViewSettings(popupView!!, popupWindow!!, anchorView, PopupType.CONFERENCE_MEMBER, mGravity)
            } else {
                PopupHelper.setupPopupViewSettings(popupView!!, popupWindow!!, anchorView, PopupType.CONFERENCE_MEMBER)
            }
        }
    }
