/*
 * Shows an interactive banner at the top of the activity window that asks the user to answer a
 * record, entry, camera-control or podium request, or warns that the conference will end soon.
 * Each handler fills the inflated layout and wires click listeners. Accept and Reject send the
 * answer through the JNI manager, VideoDeviceManager or ParticipantsStorage, and then call
 * onDestroyView. Every handler ends with onCreateView, which positions the view, appends it to
 * ConferenceRequestManager.viewDeque and adds it to the decor view. It then calls setupDelay,
 * which removes the banner after 30 seconds without sending any answer. acceptButtonClick and
 * rejectButtonClick let outside code trigger the same listeners.
 */
package com.prilavel.gui.views.notification

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.prilavel.gui.logic.ConferenceRequestManager
import com.prilavel.tv.gui.activities.TVCallActivity
import com.prilavel.tv.gui.fragments.prolong_conference_dialog.TvProlongConfDialog
import com.prilavel.videochat.R
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.InstanceInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.JniParticipantRole
import com.vc.data.enums.JniRoleInquiryAnswer
import com.vc.gui.activities.Call
import com.vc.gui.activities.call.EventOnRejectRecordRequest
import com.vc.gui.dialogs.ProlongConferenceDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.jnilib.FSM
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper
import com.vc.utils.convertvalues.MeasurementsHelper
import java.util.Objects
import unnamed.FragmentHostActivity
import org.greenrobot.eventbus.EventBus

class ConferenceRequestNotificationView(context: Context) :
    FrameLayout(context), ThemeChangeListener {

    private val activity: Activity
    /**
     * Full width, narrowed by the left and right margins set in setupTopPosition.
     */
    private val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    private val root = LayoutInflater.from(context).inflate(R.layout.conference_request_notification, this)

    private val tvTitle = root.findViewById<TextView>(R.id.tv_title)
    private val tvSubtitle = root.findViewById<TextView>(R.id.tv_subtitle)
    private val btnAccept = root.findViewById<Button>(R.id.btnAccept)
    private val btnReject = root.findViewById<Button>(R.id.btnReject)
    private val btnClose = root.findViewById<Button>(R.id.btnClose)
    private val avatarView = root.findViewById<ImageView>(R.id.iv_avatar)
    private val placeHolder : ViewGroup
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned only in setupDelay, so onDestroyView must not run before one of the handlers, or
     * reading it throws.
     */
    private lateinit var runnable :Runnable

    init {
        // The context must be a TVCallActivity or a FragmentHostActivity; any other context makes
        // the cast throw.
        activity = if (context is TVCallActivity) context as TVCallActivity else context as FragmentHostActivity
        placeHolder = activity.window.decorView.rootView as ViewGroup
    }

    /**
     * Fetched from VCEngine on every access rather than cached.
     */
    private val jniManager : JniMethodConvention
        get() = VCEngine.getManagers().getAppLogic().jniManager

    /** The peer (its real id) whose record request this banner asks, else null. */
    var recordPeer: String? = null
        /**
         * Only handleRecordRequest assigns it, and nothing in this class resets it.
         */
        private set

    fun handleRecordRequest(item: InstanceInfo) {
        recordPeer = item.GetRealId()
        avatarView.setImageBitmap(item.GetContact().GetRoundedBitmap())
        btnAccept.setBackgroundColor(primaryColor)
        tvTitle.setText(com.prilavel.media.R.string.record_request)
        val text = context.getString(com.prilavel.media.R.string.record_request_text)
        // The record-request template takes the peer's display name as its format argument.
        tvSubtitle.text = String.format(text, item.GetDisplayName())
        btnAccept.setOnClickListener {
            // After the native accept, the host is told the request was answered, but only if it
            // is a Call, and the record-request type is passed as an ordinal.
            jniManager.AcceptRecordRequest(item.GetRealId())
            (activity as? Call)?.onRequestAnswered(item.GetRealId(), Call.NotificationType.RECORD_REQUEST.ordinal)
            onDestroyView()
        }
        btnReject.setOnClickListener {
            jniManager.RejectRecordRequest(item.GetRealId())
            // A sticky event carries the rejection; requireNonNull throws if the real id is null,
            // before the banner is removed.
            EventBus.getDefault().postSticky(EventOnRejectRecordRequest(Objects.requireNonNull(item.GetRealId())))
            (activity as? Call)?.onRequestAnswered(item.GetRealId(), Call.NotificationType.RECORD_REQUEST.ordinal)
            onDestroyView()
        }
        onCreateView(this)
        setupDelay()
    }

    fun handleEntryRequest(item: InstanceInfo) {
        avatarView.setImageBitmap(item.GetContact().GetRoundedBitmap())
        btnAccept.setBackgroundColor(primaryColor)
        tvTitle.setText(com.prilavel.media.R.string.conference_entrance_request)
        tvSubtitle.text = item.GetDisplayName()
        btnAccept.setOnClickListener {
            // Accepting invites the peer by GetId, unlike the other handlers, which use GetRealId.
            jniManager.InvitePeer(item.GetId(), false)
            onDestroyView()
        }
        btnReject.setOnClickListener {
            // Rejection goes through ParticipantsStorage rather than the JNI manager.
            ParticipantsStorage.rejectPeer(item.GetRealId())
            onDestroyView()
        }
        onCreateView(this)
        setupDelay()
    }

    fun handleExpireAlertRequest(timeBeforeExpire: Long) {
        // This drops the request layout inflated at construction, so tvTitle, btnAccept and the
        // other fields still point to the old, now detached views.
        removeAllViews()
        // With attachToRoot true, inflate returns this view itself, so the local root is this
        // banner.
        val root = LayoutInflater.from(context).inflate(R.layout.conference_expire_notification, this, true)
        val tvTitle = root.findViewById<TextView>(R.id.tv_expire_title)
        val singleButton = root.findViewById<Button>(R.id.btn_expire_single_close)
        val dualButtonContainer = root.findViewById<View>(R.id.layout_expire_actions)
        val rejectButton = root.findViewById<Button>(R.id.btn_expire_reject)
        val acceptButton = root.findViewById<Button>(R.id.btn_expire_accept)

        // Seconds become whole minutes. For example, 299 s gives 4, which shows the 5-minute text.
        // Anything of 60 or more falls to an empty title.
        val minutesLeft = timeBeforeExpire / 60
        // A value under 60 s also gives minutesLeft 0 and the empty title.
        tvTitle.text = when (minutesLeft) {
            in 1..5 -> context.getString(com.prilavel.media.R.string.conference_will_end_in_5_minutes)
            in 6..10 -> context.getString(com.prilavel.media.R.string.conference_will_end_in_10_minutes)
            in 11..15 -> context.getString(com.prilavel.media.R.string.conference_will_end_in_15_minutes)
            in 16..30 -> context.getString(com.prilavel.media.R.string.conference_will_end_in_30_minutes)
            in 31..59 -> context.getString(com.prilavel.media.R.string.conference_will_end_in_1_hour)
            else -> ""
        }

        // The same "hide" label goes on whichever close button is shown.
        val closeLabel = context.getString(com.prilavel.media.R.string.hide)

        // Only the conference leader sees the prolong option
        val shouldShowProlongOption = MyProfile.GetInfo().GetRole() == JniParticipantRole.PR_LEADER
                && FSM.GetConferenceStartTime() != FSM.GetConferenceExpireTime()

        // Choose single-close or dual-action UI
        if (!shouldShowProlongOption) {
            // Reached when the user isn't the leader or the conference start and expire times are
            // equal.
            singleButton.visibility = View.VISIBLE
            dualButtonContainer.visibility = View.GONE
            singleButton.text = closeLabel
            singleButton.setOnClickListener { onDestroyView() }
            // Focus goes to the close button, so onCreateView leaves it there instead of moving it
            // to btnAccept.
            singleButton.requestFocus()
        } else {
            singleButton.visibility = View.GONE
            dualButtonContainer.visibility = View.VISIBLE
            rejectButton.text = closeLabel
            rejectButton.setOnClickListener { onDestroyView() }
            acceptButton.text = context.getString(com.prilavel.media.R.string.extend)
            acceptButton.setOnClickListener {
                // The banner is removed before the dialog opens; both branches cast the activity
                // to FragmentHostActivity to get a fragment manager.
                onDestroyView()
                if (ConfigurationHelper.isTV(activity)) {
                    TvProlongConfDialog().show(
                        (activity as FragmentHostActivity).supportFragmentManager,
                        TvProlongConfDialog::class.simpleName
                    )
                } else {
                    ProlongConferenceDialog().show(activity as FragmentHostActivity)
                }
            }
            // In the leader case, the extend action gets the initial focus.
            acceptButton.requestFocus()
        }

        onCreateView(this)
        setupDelay()
    }

    fun handleFECCAnswer(item: InstanceInfo) {
        avatarView.setImageBitmap(item.GetContact().GetRoundedBitmap())
        btnAccept.setBackgroundColor(primaryColor)
        tvTitle.setText(com.prilavel.media.R.string.camera_control_request)
        tvSubtitle.text = item.GetDisplayName()

        btnAccept.setOnClickListener {
            // The boolean is the accept (true) or reject (false) answer to the camera-control
            // request.
            VideoDeviceManager.AnswerFECCRequest(item.GetRealId(), true)
            onDestroyView()
        }
        btnReject.setOnClickListener {
            VideoDeviceManager.AnswerFECCRequest(item.GetRealId(), false)
            onDestroyView()
        }
        onCreateView(this)
        setupDelay()
    }

    fun handleRoleRequest(item: InstanceInfo) {
        avatarView.setImageBitmap(item.GetContact().GetRoundedBitmap())
        btnAccept.setBackgroundColor(primaryColor)
        tvTitle.setText(com.prilavel.media.R.string.request_to_take_podium)
        tvSubtitle.text = item.GetDisplayName()

        btnAccept.setOnClickListener {
            // A podium request is answered for PR_PODIUM, while a rejection uses
            // RIA_BY_PARTICIPANT.
            jniManager.AnswerRole(item.GetRealId(), JniParticipantRole.PR_PODIUM, JniRoleInquiryAnswer.RIA_POSITIVE)
            onDestroyView()
        }
        btnReject.setOnClickListener {
            jniManager.AnswerRole(item.GetRealId(), JniParticipantRole.PR_PODIUM, JniRoleInquiryAnswer.RIA_BY_PARTICIPANT)
            onDestroyView()
        }
        onCreateView(this)
        setupDelay()
    }

    fun handleRoleInvitation(item: InstanceInfo) {
        avatarView.setImageBitmap(item.GetContact().GetRoundedBitmap())
        btnAccept.setBackgroundColor(primaryColor)
        tvTitle.setText(com.prilavel.media.R.string.invitation_to_take_podium)
        tvSubtitle.setText(com.prilavel.media.R.string.invitation_to_take_podium_text)

        btnAccept.setOnClickListener {
            // An invitation is answered for the PR_REPORTER role, unlike handleRoleRequest.
            jniManager.AnswerRole(item.GetRealId(), JniParticipantRole.PR_REPORTER, JniRoleInquiryAnswer.RIA_POSITIVE)
            onDestroyView()
        }
        btnReject.setOnClickListener {
            jniManager.AnswerRole(item.GetRealId(), JniParticipantRole.PR_REPORTER, JniRoleInquiryAnswer.RIA_BY_PARTICIPANT)
            onDestroyView()
        }
        onCreateView(this)
        setupDelay()
    }

    fun acceptButtonClick() {
        // callOnClick runs whatever listener the last handler set without a real press.
        btnAccept.callOnClick()
    }

    fun rejectButtonClick() {
        btnReject.callOnClick()
    }

    private fun onCreateView(view: ConferenceRequestNotificationView) {
        setupTopPosition(activity)
        ConferenceRequestManager.viewDeque.addLast(view)
        placeHolder.addView(view, layoutParams)
        // The focus check runs after the view is attached; if nothing inside the banner holds
        // focus, Accept takes it.
        if (view.findFocus() == null) {
            btnAccept.requestFocus()
        }
    }

    private fun setupDelay() {
        runnable = Runnable { onDestroyView() }
        // The banner stays 30000 ms, ten times longer than the info banner, and its timeout sends
        // no answer.
        handler.postDelayed(runnable, 30000)
    }

    private fun setupTopPosition(activity: Activity) {
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER
        val rectangle = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rectangle)
        // This value is the top margin: the visible frame top plus 16 dp; for example, 63 px plus
        // 48 px gives 111 px.
        val navigationBarHeight = rectangle.top + MeasurementsHelper.dpToPx(MARGIN_TOP)
        // MARGIN_LEFT_RIGHT is applied as raw pixels, not converted from dp.
        layoutParams.setMargins(MARGIN_LEFT_RIGHT, navigationBarHeight, MARGIN_LEFT_RIGHT, 0)
    }

    fun onDestroyView() {
        ConferenceRequestManager.viewDeque.remove(this)
        placeHolder.removeView(this)
        placeHolder.forceLayout()
        // Cancelling the timeout here means a button answer does not trigger a second removal 30 s
        // later.
        handler.removeCallbacks(runnable)
    }

    companion object {
        private const val MARGIN_TOP = 16
        private const val MARGIN_LEFT_RIGHT = 24
    }
}
