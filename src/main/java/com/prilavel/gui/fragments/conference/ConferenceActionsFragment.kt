/*
 * Builds the conference start screen: a meet-now entry, links to the conference schedule and
 * virtual rooms web pages, and a field that searches by conference ID. After the view is inflated,
 * initUi caches views from the binding, setupUi wires the click handlers from the current client
 * rights and server URLs, and setTheme tints the views. While the fragment is started it stays
 * registered on the default EventBus, so rights or server-property updates rerun setupUi and
 * rewire the handlers. Users reported through onSelected are added to ParticipantsStorage, which
 * the meet-now action clears before it navigates.
 */
package com.prilavel.gui.fragments.conference

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.h
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentConferenceActionsBinding
import com.vc.data.conference.ParticipantsStorage
import com.vc.intent.CustomIntent
import com.vc.events.EventServerPropertyUpdate
import com.vc.events.EventUserRightUpdated
import com.vc.gui.activities.UserProfile
import com.vc.gui.activities.WebActivity
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.UserSelectedCallback
import com.vc.model.ClientRights
import com.vc.model.PropertiesChecker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConferenceActionsFragment : Fragment(), ThemeChangeListener, UserSelectedCallback {

    /**
     * Backing reference for the view binding, null until onCreateView runs.
     */
    private var _binding: FragmentConferenceActionsBinding? = null
    /**
     * Throws a RuntimeException instead of returning null, so any use before onCreateView fails at
     * once.
     */
    private val binding: FragmentConferenceActionsBinding
        get() = _binding ?: throw RuntimeException("FragmentConferenceActionsBinding == null")

    /**
     * Cached from the binding by initUi; these must be assigned before setupUi or setTheme read
     * them, or the lateinit access throws.
     */
    private lateinit var groupQuickConf: Group
    private lateinit var groupPlanConf: Group
    private lateinit var virtualRooms: Group
    private lateinit var background: View
    private lateinit var textFieldJoin: TextInputLayout
    private lateinit var editTextJoin: TextInputEditText

    /**
     * Closes the soft keyboard for the window the view belongs to; a null view is ignored.
     */
    private fun hideKeyboard(view: View?, context: Context) {
        if (view != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Caches the views first because setupUi and setTheme read the lateinit fields, then applies
     * the handlers and colors.
     */
    private fun initUi() {
        background = binding.background
        groupQuickConf = binding.groupQuickConference
        groupPlanConf = binding.groupPlanConference
        virtualRooms = binding.groupVirtualRooms
        textFieldJoin = binding.tfJoinToConference
        editTextJoin = binding.etJoinToConference
        setupUi()
        setTheme()
    }

    /**
     * Serves both link groups: the schedule URL when given groupPlanConference and the virtual
     * rooms URL for any other group. The group is shown only for a non-empty URL, so an empty
     * virtual rooms URL sets it to GONE.
     */
    private fun setupGroupListener(group: Group) {
        if (group == binding.groupPlanConference) {
            group.visibility =
                if (PropertiesChecker.getConferenceScheduleUrl().length > 0) View.VISIBLE else View.GONE
        } else {
            group.visibility =
                if (PropertiesChecker.getVirtualRoomsUrl().length > 0) View.VISIBLE else View.GONE
        }
        // The URL is read again at click time, so a value changed by a later server update is used
        // even before the handlers are rewired.
        group.setAllOnClickListener {
            val context = virtualRooms.context
            val url = if (group == binding.groupPlanConference) {
                PropertiesChecker.getConferenceScheduleUrl()
            } else {
                PropertiesChecker.getVirtualRoomsUrl()
            } ?: return@setAllOnClickListener

            // Opens the page in WebActivity with a window title that matches the group and the URL
            // passed through UserProfile.prepareUrl.
            val i = Intent(context, WebActivity::class.java)
            val title = if (group == binding.groupPlanConference) context.resources.getString(R.string.conf_plan) else context.resources.getString(R.string.virtual_rooms)

            i.putExtra(CustomIntent.EXTRA_WINDOW_NAME, title)
            i.putExtra(CustomIntent.EXTRA_URL, UserProfile.prepareUrl(url))
            context.startActivity(i)
        }
    }

    /**
     * Both the keyboard Done action and the end icon pass the trimmed field text to
     * searchByConferenceId, so "  123 " is searched as "123".
     */
    private fun setupJoinEditText() {
        editTextJoin.addTextChangedListener(ConferenceIdTextWatcher())

        editTextJoin.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                h.b().searchByConferenceId(
                    requireActivity(),
                    editTextJoin.text.toString().trim()
                )
            }
            // Returning false leaves the action unconsumed, so the default handling of Done still
            // runs.
            false
        }

        textFieldJoin.setEndIconOnClickListener { v ->
            val context = v.context
            // Only the end icon path hides the keyboard explicitly before it searches.
            hideKeyboard(v, context)
            h.b()
                .searchByConferenceId(requireActivity(), editTextJoin.text.toString().trim())
        }
    }

    /**
     * Without the right to create multiconferences, the meet-now title gets an unavailable suffix
     * and tapping the group only shows a long toast.
     */
    private fun setupNoRightsMode() {
        val meetNowText =
            getString(R.string.conf_meet_now) + " (" + getString(R.string.str_unavailable) + ")"
        binding.titleNewConference.text = meetNowText
        groupQuickConf.setAllOnClickListener {
            Toast.makeText(
                requireActivity(),
                R.string.str_create_conf_no_rights,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * With that right, a tap clears the previously stored participants and navigates through the
     * createConference action.
     */
    private fun setupQuickConfClickListener() {
        binding.titleNewConference.text = getString(R.string.conf_meet_now)
        groupQuickConf.setAllOnClickListener {
            ParticipantsStorage.clear()
            val graph =
                findNavController()
            graph.navigate(com.prilavel.videochat.R.id.action_createConference, null, null)
        }
    }

    /**
     * Rights decide which meet-now handler is installed; setOnClickListener replaces the earlier
     * listener, so a rerun after an event switches the handler instead of adding a second one.
     */
    private fun setupUi() {
        if (!ClientRights.currentRights().createMulticonference) {
            setupNoRightsMode()
        } else {
            setupQuickConfClickListener()
        }
        setupGroupListener(binding.groupPlanConference)
        setupGroupListener(binding.groupVirtualRooms)
        setupJoinEditText()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent; the returned root is attached by the fragment manager.
        _binding = FragmentConferenceActionsBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Because the subscription is sticky, an update posted before registration is delivered as
     * soon as onStart registers. It is then removed, so later registrations do not replay it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventUserRightUpdated) {
        setupUi()
        // Consume the sticky event so it is not delivered again
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Also sticky but never removed, so each new registration reruns setupUi with the last posted
     * server-property update.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventServerPropertyUpdate) {
        setupUi()
    }

    /**
     * A null list is ignored; a non-null list is appended to the shared participant storage.
     */
    override fun onSelected(users: List<String>?) {
        if (users != null) {
            ParticipantsStorage.add(users)
        }
    }

    /**
     * Registration happens in onStart, which runs after onViewCreated, so the binding exists when
     * sticky events call setupUi. The isRegistered check avoids the exception EventBus throws on a
     * second registration.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * While the fragment is stopped it receives no events; only sticky ones are delivered after
     * the next registration.
     */
    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        setTheme()
    }

    /**
     * Tints the icons with the secondary text color, the section titles with the primary color and
     * the labels with the primary text color.
     */
    override fun setTheme() {
        binding.root.setBackgroundColor(getBackgroundColor())
        val secondaryColorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            getSecondaryTextColor(),
            BlendModeCompat.SRC_IN
        )

        // States are matched in order and the empty set matches any state. A focused field gets
        // the primary color, an enabled unfocused field gets the secondary text color, and any
        // other state gets the secondary text color too.
        val textFieldState = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf()
        )
        val textFieldColors = intArrayOf(
            getPrimaryColor(),
            getSecondaryTextColor(),
            getSecondaryTextColor()
        )
        binding.ivAdd.colorFilter = secondaryColorFilter
        binding.ivCalendar.colorFilter = secondaryColorFilter
        binding.ivVirtualRoom.colorFilter = secondaryColorFilter
        binding.titleNewConference.setTextColor(getPrimaryColor())
        binding.titleJoinToConference.setTextColor(getPrimaryColor())

        binding.tvQuickConference.setTextColor(getPrimaryTextColor())
        binding.tvConfPlan.setTextColor(getPrimaryTextColor())
        binding.tvVirtualRoom.setTextColor(getPrimaryTextColor())

        textFieldJoin.setBoxStrokeColorStateList(
            ColorStateList(
                textFieldState,
                textFieldColors
            )
        )
        textFieldJoin.setDefaultHintTextColor(
            ColorStateList(
                textFieldState,
                textFieldColors
            )
        )
        // Starts the end icon in the disabled color; ConferenceIdTextWatcher changes it once text
        // is entered.
        textFieldJoin.endIconDrawable?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getDisabledDarkColor(), BlendModeCompat.SRC_IN)
        editTextJoin.setHintTextColor(getSecondaryTextColor())
        editTextJoin.setTextColor(getPrimaryTextColor())
    }

    /**
     * Keeps the end icon tint in step with whether the field holds any text.
     */
    private inner class ConferenceIdTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * Typing "5" tints the search icon with the primary color; clearing the field returns it
         * to the disabled dark color.
         */
        override fun afterTextChanged(s: Editable) {
            val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                if (s.toString().isNotEmpty()) getPrimaryColor() else getDisabledDarkColor(),
                BlendModeCompat.SRC_IN
            )
            textFieldJoin.endIconDrawable?.colorFilter = filter
        }
    }
}

// Sets the listener on every view referenced by the group
fun Group.setAllOnClickListener(listener: View.OnClickListener) {
    // Each referenced ID is looked up under rootView and given the same listener, so tapping any
    // icon or label in the group triggers one action.
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}
