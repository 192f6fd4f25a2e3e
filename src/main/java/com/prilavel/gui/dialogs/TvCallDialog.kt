/*
 * Shows an incoming or outgoing call panel at the bottom of the screen and turns button presses
 * and remote keys into accept or decline actions for the caller. show builds a TCDialog whose
 * content lambda inflates the binding, wires both buttons to this object as click and key
 * listener, and calls render to fill in the call type, name and avatar. Every action takes its
 * peer ID from the state given to the constructor and is dropped when that ID is null. The binding
 * exists only after the dialog has built its content, so render and the button helpers must not
 * run before that.
 */
package com.prilavel.gui.dialogs

import android.animation.AnimatorInflater
import android.content.Context
import android.transition.Fade
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.core.view.isVisible
import com.prilavel.media.R
import com.prilavel.videochat.databinding.TvCallDialogBinding
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.sessions.tv.TvCallActions
import com.vc.gui.sessions.tv.TvSessionUIState
import unnamed.ErrorLogger
import unnamed.FragmentHostActivity

class TvCallDialog(
    private val onAction: (TvCallActions) -> Unit,
    private val state: TvSessionUIState,
) : View.OnClickListener, View.OnKeyListener {

    /**
     * Set by show; until then dismiss does nothing.
     */
    private var dialog: TCDialog? = null
    /**
     * Null until the content lambda in show inflates the layout; other code reads it through the
     * checked binding getter.
     */
    var _binding: TvCallDialogBinding? = null

    /**
     * Matches the view by ID against the two buttons, so a null view or any other view does
     * nothing. For example, Enter on the reject button sends DeclineById with the constructor
     * state's peer ID.
     */
    private fun invokeClick(view: View?) {
        when {
            view?.id == binding.acceptCallButton.id -> {
                val peerID = state.peerID ?: return
                onAction.invoke(TvCallActions.AcceptById(peerID))
            }

            view?.id == binding.rejectCallButton.id -> {
                val peerID = state.peerID ?: return
                onAction.invoke(TvCallActions.DeclineById(peerID))
            }
        }
    }

    override fun onClick(v: View) = invokeClick(v)

    /**
     * Only key-down events are handled; key-up events and unlisted keys return false and are left
     * to default handling. The Call and End call keys accept or decline whichever button has
     * focus.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                // Centre and Enter act on the focused button and are consumed, so the view's
                // own click handling does not run as well.
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    invokeClick(v)
                    return true
                }

                KeyEvent.KEYCODE_CALL -> {
                    invokeAccept()
                    return true
                }

                KeyEvent.KEYCODE_ENDCALL -> {
                    invokeDecline()
                    return true
                }
            }
        }

        return false
    }

    /**
     * Allowing state loss lets this run after the activity has saved its state.
     */
    fun dismiss() {
        dialog?.dismissAllowingStateLoss()
    }

    /**
     * Fills the panel from the given state, which may differ from the constructor's state that
     * supplies the peer ID for actions.
     */
    fun render(context: Context, state: TvSessionUIState) {
        defineCallType(state, context)
        setDNAndAvatar(state)
    }

    fun show(activity: FragmentHostActivity) {
        dialog = TCDialog(
            Gravity.BOTTOM, TCBaseDialog.LayoutSizes.MATCH_PARENT_WIDTH,
        ).addView(
            // Inflates the call layout when the dialog builds its content
            { _, _ ->
                _binding = TvCallDialogBinding.inflate(LayoutInflater.from(activity))
                // The fragment's dialog exists from here on, and its content is set only once this
                // view is returned, so content transitions can still be requested. The screen is kept
                // on through the panel's view, as the dialog then replaces its window's attributes.
                dialog?.dialog?.window?.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
                dialog?.dialog?.window?.enterTransition = Fade()
                dialog?.dialog?.window?.exitTransition = Fade()
                binding.root.keepScreenOn = true
                initView(activity, state)
                binding.root.rootView
            },
            true, TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW,
            arrayListOf(0, 0, 0, 0), null,
        )

        dialog?.show(activity.supportFragmentManager, "")
    }

    private fun setAutoAcceptText() {

    }

    /**
     * The title is always written; the avatar is set only when a peer ID exists, otherwise the
     * image view keeps what it showed before.
     */
    private fun setDNAndAvatar(state: TvSessionUIState) {
        binding.userName.text = state.title

        val peerID = state.peerID ?: return
        binding.avatar.setImageBitmap(state.getInviteAvatar(peerID))
    }

    /**
     * Picks the label and buttons from the session type; any type other than the three listed
     * throws NoWhenBranchMatchedException, so render fails for it.
     */
    private fun defineCallType(state: TvSessionUIState, context: Context) {
        when (state.type) {
            TvSessionUIState.TvSessionType.IncomingCall -> configureIncomingCall()

            TvSessionUIState.TvSessionType.IncomingConference -> {
                configureIncomingConference(context, state.title)
            }

            TvSessionUIState.TvSessionType.OutcomingCall -> {
                configureOutgoingCall()
            }

            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    private fun configureIncomingCall() {
        binding.callType.setText(R.string.msg_incoming_call)
        configureIncomingButtons()
    }

    /**
     * A name such as "Team" is formatted into the invitation string; a null name falls back to the
     * generic conference invitation text.
     */
    private fun configureIncomingConference(context: Context, confName: String?) {
        val text =
            confName?.let {
                context.resources.getString(
                    R.string.msg_invitation_to_conference_val,
                    confName,
                )
            } ?: context.resources.getString(R.string.msg_conference_invitation)
        binding.callType.text = text
        configureIncomingButtons()
    }

    /**
     * Sets both accept visibility and the reject label, as configureOutgoingCall does, so either
     * can run again on the same binding.
     */
    private fun configureIncomingButtons() {
        // Reads the checked getter once for the calls below.
        val binding = binding
        binding.acceptCallButton.isVisible = true
        binding.rejectCallButton.setText(R.string.btn_reject)
    }

    private fun configureOutgoingCall() {
        val binding = binding
        binding.callType.setText(R.string.msg_outgoing_call)
        binding.rejectCallButton.setText(R.string.cancel)
        binding.acceptCallButton.isVisible = false
    }

    private fun invokeAccept() {
        val peerID = state.peerID ?: return
        onAction.invoke(TvCallActions.AcceptById(peerID))
    }

    private fun invokeDecline() {
        val peerID = state.peerID ?: return
        onAction.invoke(TvCallActions.DeclineById(peerID))
    }

    /**
     * One animator loaded from the lift_on resource is applied to both buttons, and accept takes
     * initial focus so remote navigation starts there.
     */
    private fun initView(activity: FragmentHostActivity, state: TvSessionUIState) {
        val stateListAnimator = AnimatorInflater.loadStateListAnimator(
            activity,
            com.prilavel.videochat.R.animator.lift_on_animation,
        )

        binding.acceptCallButton.setOnClickListener(this)
        binding.acceptCallButton.setOnKeyListener(this)
        binding.acceptCallButton.setStateListAnimator(stateListAnimator)
        binding.acceptCallButton.requestFocus()

        binding.rejectCallButton.setOnClickListener(this)
        binding.rejectCallButton.setOnKeyListener(this)
        binding.rejectCallButton.setStateListAnimator(stateListAnimator)

        // Runs after the listeners are attached, so the labels and visibility come from the
        // constructor's state.
        render(activity, state)
    }

    /**
     * Falls through to ErrorLogger.fail when read while the layout is not inflated.
     */
    val binding: TvCallDialogBinding
        get() = _binding ?: ErrorLogger.fail("TvCallDialogBinding is null")
}
