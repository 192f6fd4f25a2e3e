/*
 * Asks a guest for a display name before joining a conference, under a 120-second countdown.
 * newInstance packs the conference id and name into arguments, onCreate reads them, and
 * onViewCreated builds the views and starts the timer. The screen moves from InputState, where the
 * name is typed, to ConfirmState, where it is shown for confirmation. Confirming sends the name
 * through VisicallHandler.GuestNameProvided, while Back from input or the timeout sends null, and
 * each of these closes the fragment. Between onStart and onStop it listens on EventBus to open a
 * password dialog, or to close when another conference is joined.
 */
package com.prilavel.gui.fragments.login

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.prilavel.gui.fragments.ConfPasswordDialogFragment
import com.prilavel.media.R as ResourceIds
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentGuestLoginBinding
import com.vc.data.enums.RejectCause
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventConferenceJoinResult
import com.vc.events.EventConferencePasswordRequired
import com.vc.jnilib.callbacks.VisicallHandler
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GuestLoginFragment : Fragment() {

    /**
     * Set in onCreateView; getBinding throws while it is null.
     */
    var _binding: FragmentGuestLoginBinding? = null

    private lateinit var pm: PreferencesManager
    private lateinit var confId: String
    private lateinit var confName: String

    private lateinit var inputMethodManager: InputMethodManager

    private var timer: CountDownTimer? = null

    /**
     * InputState while typing, ConfirmState once Next has captured the name.
     */
    private var state: GuestLoginState = InputState
    /**
     * Name captured when leaving InputState; reset to empty when returning to it.
     */
    private var inputName = ""
    /**
     * Seconds shown in tvTimer, reset to COUNTER by startTimer and lowered once per tick.
     */
    private var counter = COUNTER

    private fun getBinding(): FragmentGuestLoginBinding {
        return _binding ?: throw RuntimeException("FragmentGuestLoginBinding == null")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGuestLoginBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so confId and confName are set before initUi reads them; a
        // missing argument throws.
        parseParams()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventConferencePasswordRequired(event: EventConferencePasswordRequired) {
        // Only CONFERENCE_PASSWORD_REQUIRED is handled; other causes leave the sticky event in
        // place.
        when (event.joinResult) {
            RejectCause.CONFERENCE_PASSWORD_REQUIRED -> {
                ConfPasswordDialogFragment.getInstance(event.confId)
                    .show(requireActivity().supportFragmentManager, "")
                EventBus.getDefault().removeStickyEvent(event)
            }
            else -> {

            }
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onEventConferenceJoinResult(event: EventConferenceJoinResult) {
        // A successful join of a conference whose id differs from confId closes this screen.
        if (event.JoinResult == RejectCause.JOIN_OK && !event.ConferenceId.equals(confId)) {
            closeFragment()
        }
        // The subscription is not sticky; this clears the event only if it was also posted as
        // sticky.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws when an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        // Stops the countdown so onFinish cannot send a null guest name after the view is gone.
        timer?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // pm and inputMethodManager must be set before initUi, which reads pm.serverIp and opens
        // the keyboard.
        pm = PreferencesManager(requireContext())
        inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        initUi()
        startTimer()
    }

    private fun initUi() {
        getBinding().apply {
            tvConferenceName.text = confName
            etDisplayName.addTextChangedListener(guestNameTextWatcher)
            tvServerName.text = pm.serverIp
            btnBack.setOnClickListener(btnBackClickListener)
            btnNext.setOnClickListener(btnNextClickListener)
        }
        showInputFields()
        // Next starts disabled because the name field is empty; the text watcher enables it.
        disableBtnNext()
    }

    private fun parseParams() {
        val args = requireArguments()

        if (args.containsKey(CONF_ID_KEY)) {
            // A key that is present with a null value yields an empty string here.
            confId = args.getString(CONF_ID_KEY, "")
        } else {
            throw RuntimeException("Param conference id is absent")
        }

        if (args.containsKey(CONF_NAME_KEY)) {
            confName = args.getString(CONF_NAME_KEY, "")
        } else {
            throw RuntimeException("Param conference name is absent")
        }
    }

    /**
     * In InputState it always sends null. In ConfirmState it sends inputName unless force is true,
     * and it shows the progress views. Either way it then cancels the timer and closes the
     * fragment.
     */
    private fun provideGuestName(force: Boolean) {
        when (state) {
            is InputState -> VisicallHandler.GuestNameProvided(
                confId,
                null
            )
            is ConfirmState -> {
                VisicallHandler.GuestNameProvided(
                    confId,
                    if (!force) inputName else null
                )
                showProgress()
            }
            else -> {}
        }
        timer?.cancel()
        closeFragment()
    }

    private fun startTimer() {
        timer?.cancel()
        counter = COUNTER
        // When the countdown runs out the guest name is provided as null
        timer = object : CountDownTimer(SECONDS_120, DOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // Decrements once per call instead of reading millisUntilFinished, so the shown
                // seconds depend on how many ticks arrive.
                counter -= 1
                // Skips the text update while detached, when context is null.
                context?.let { context ->
                    getBinding().tvTimer.text =
                        String.format(
                            ContextCompat.g(ResourceIds.string.connection_timeout, context),
                            counter
                        )
                }
            }

            override fun onFinish() {
                // force is true, so a null name is sent whichever state is active.
                provideGuestName(true)
            }
        }.start()
    }

    private fun hideInputFields() {
        state = ConfirmState
        // Read before the field is hidden; the text is kept untrimmed.
        inputName = getBinding().etDisplayName.text.toString()
        getBinding().apply {
            etDisplayName.isVisible = false
            tvGuestName.isVisible = false
            tvFinalGuestName.isVisible = true
            tvFinalGuestName.text =
                String.format(
                    ContextCompat.g(ResourceIds.string.connect_like, requireContext()),
                    inputName
                )
            // Back now shows an arrow because in ConfirmState it returns to input instead of
            // leaving.
            btnBack.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_back))
        }
        hideSoftKeyboard()
    }

    private fun showInputFields() {
        state = InputState
        // The edit text keeps its content, so the earlier name is still there for editing.
        inputName = ""
        getBinding().apply {
            etDisplayName.isVisible = true
            tvGuestName.isVisible = true
            tvFinalGuestName.isVisible = false
            btnBack.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    ResourceIds.drawable.ic_close_24
                )
            )
        }
        showSoftKeyboard(getBinding().etDisplayName)
    }

    private fun showProgress() {
        getBinding().apply {
            btnBack.isVisible = false
            tvJoinConference.isVisible = false
            tvConferenceName.isVisible = false
            // INVISIBLE keeps the input layout's space while the other views collapse as GONE.
            inputLayout.isInvisible = true
            btnNext.isVisible = false
            tvServerName.isVisible = false
            tvTimer.isVisible = false
            progressBar.isVisible = true
        }
    }

    private fun closeFragment() {
        // Skips when not attached, since requireActivity would throw.
        if(isAdded) {
            val fragmentManager = requireActivity().supportFragmentManager
            if (fragmentManager.z0() == false) {
                fragmentManager.o().also {
                    it.m(this).h()
                }
            }
        }
    }

    private fun showSoftKeyboard(view: View) {
        view.requestFocus()
        inputMethodManager.showSoftInput(view, KEYBOARD_FLAG)
    }

    private fun hideSoftKeyboard() {
        // Nothing is hidden when no view holds focus.
        requireActivity().currentFocus?.let { view ->
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, KEYBOARD_FLAG)
        }
    }

    private val guestNameTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            // Blank names (whitespace or control characters only) keep the button disabled
            if (editable.toString().trim { it <= ' ' }.isEmpty()) {
                disableBtnNext()
            } else {
                enableBtnNext()
            }
        }
    }

    private val btnNextClickListener = View.OnClickListener {
        // Next is enabled only for non-blank text; it confirms in two steps, first showing the
        // name and then sending it.
        when (state) {
            is InputState -> hideInputFields()
            is ConfirmState -> provideGuestName(false)
            else -> {}
        }
        hideSoftKeyboard()
    }

    private val btnBackClickListener = View.OnClickListener {
        when (state) {
            is InputState -> {
                // Leaving from input sends a null name.
                provideGuestName(false)
                closeFragment()
            }
            is ConfirmState -> showInputFields()
            else -> {}
        }
    }

    private fun disableBtnNext() {
        getBinding().btnNext.apply {
            backgroundTintList = ColorStateList.valueOf(getColor(ResourceIds.color.Light))
            setTextColor(getColor(ResourceIds.color.DisableTextColor))
            isEnabled = false
        }
    }

    private fun enableBtnNext() {
        getBinding().btnNext.apply {
            backgroundTintList = ColorStateList.valueOf(getColor(ResourceIds.color.Accent_1))
            setTextColor(getColor(ResourceIds.color.PrimaryTextDark))
            isEnabled = true
        }
    }

    private fun getColor(id: Int) = ContextCompat.getColor(requireContext(), id)

    companion object {
        // 120000 ms at a 1000 ms interval matches COUNTER, one tick per second.
        private const val SECONDS_120 = 120_000L
        private const val DOWN_INTERVAL = 1000L
        private const val COUNTER = 120
        private const val KEYBOARD_FLAG = 0

        const val CONF_ID_KEY = "CONF_ID_KEY"
        const val CONF_NAME_KEY = "CONF_NAME_KEY"

        const val TAG = "GuestLoginFragment"

        // Sets both arguments that parseParams requires; creating the fragment without them makes
        // onCreate throw.
        fun newInstance(confId: String, confName: String) =
            GuestLoginFragment().apply {
                arguments = Bundle().also { args ->
                    args.putString(CONF_ID_KEY, confId)
                    args.putString(CONF_NAME_KEY, confName)
                }
            }
    }
}
