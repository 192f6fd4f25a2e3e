/*
 * Lets a TV user either create a new conference with peers picked in the inherited address book or
 * invite picked peers into the current one, with the mode read from the fragment arguments. The
 * picked ids live in the shared SelectedPeersIdsHolder singleton, so every step here reads the
 * same set. onViewCreated binds header views that belong to the host activity and wires the
 * create/invite button to configureConference. That call creates the conference if needed, sends
 * the invitations, clears the selection and finishes the activity. For role conferences a
 * drop-down of "PxM" entries from the FSM role schema sets the podium count and the participant
 * limit shown in the title.
 */
package com.prilavel.tv.gui.fragments

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import com.prilavel.app.App
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.gui.logic.adapters.ParticipantsAdapter
import com.prilavel.tv.gui.fragments.home.state.DeviceState
import com.prilavel.tv.gui.fragments.home.state.TvVideoAudioState
import com.prilavel.tv.utils.SelectedPeersIdsHolder
import com.prilavel.tv.video_audio_controllers.TvVideoAudioController
import com.prilavel.videochat.R
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.enums.ConferenceType
import com.vc.intent.EventAddUsersToConference
import com.vc.events.EventPeersAddedToConference
import com.vc.gui.dialogs.AlertGenerator
import com.vc.jnilib.FSM
import com.vc.model.VCEngine
import com.vc.model.session_manager.AccessType
import com.vc.model.session_manager.CreateConferenceData
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.utils.convertvalues.MeasurementsHelper
import com.vc.utils.log.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.appcompat.content.res.AppCompatResources
import java.util.ArrayList

/**
 * Most header widgets are looked up in the activity layout, not in this fragment's own view, so
 * they must be re-bound in every onViewCreated.
 */
class TvAddUsersToConferenceFragment : TvAddressBookFragment() {
    /**
     * Compared against ConferenceType.*.toInt() values; stays 0 when no arguments are supplied.
     */
    private var conferenceType: Int = 0
    /**
     * The true default only holds when arguments are null: Bundle.getBoolean returns false for a
     * missing key.
     */
    private var isAutoSelector: Boolean = true
    /**
     * Entries have the form "<Podium>x<Member>" in schema order; adapter positions index straight
     * into this list.
     */
    private var roleList: List<String> = emptyList()
    /**
     * True means the button creates a new conference; false means it invites peers into the
     * current one.
     */
    private var isCreateConferenceMode: Boolean = false
    private var titleTextView: TextView? = null
    /**
     * Replaced by the podium part of each parsed configuration and passed to CreateConferenceData
     * when the conference is created.
     */
    private var maxPodiumCount: Int = SessionInfo.maxPodiumCount(ConferenceType.ROLE)

    /**
     * Found through requireActivity(), so the reference is dropped in onDestroyView to avoid
     * holding views past this fragment's view lifetime.
     */
    private var headersContainer: FrameLayout? = null
    private var conferenceFilledTextView: TextView? = null
    private var conferenceName: TextView? = null
    private var autoEntrySwitch: Switch? = null
    private var createConferenceButton: Button? = null
    private var conferenceConfiguration: TextView? = null
    private var configurationAdapter: ParticipantsAdapter? = null
    private var configurationListView: ListView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the flag is already set while the base class's
        // onCreate runs.
        isAddUserToConference = true
        super.onCreate(savedInstanceState)
        // With null arguments all three fields keep their initial values.
        arguments?.apply {
            conferenceType = getInt("conference_type")
            isAutoSelector = getBoolean("isAutoselector")
            isCreateConferenceMode = getBoolean("is_create_mode")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        headersContainer = null
        // The adapter is detached before the list reference is dropped, so the list no longer
        // holds this fragment's adapter.
        configurationListView?.adapter = null
        titleTextView = null
        conferenceFilledTextView = null
        conferenceName = null
        createConferenceButton = null
        autoEntrySwitch = null
        conferenceConfiguration = null
        configurationListView = null
    }

    /**
     * Sticky delivery means an event posted while this fragment was paused still arrives when
     * onResume registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventAddUsersToConference(addUsersToConference: EventAddUsersToConference) {
        // In create mode the title is left to selectConfiguration, which shows the role variant.
        if (!isCreateConferenceMode) setTitle(false)
        applyCreateConferenceButtonState(addUsersToConference.isThereAreNoFreePlacesInTheConference)
        // Removing the sticky event stops it from being delivered again on the next onResume.
        EventBus.getDefault().removeStickyEvent(addUsersToConference)
    }

    override fun onPause() {
        super.onPause()
        // EventBus throws when unregistering an object that is not registered, hence the check.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws on a second register of the same subscriber, so registration is guarded
        // and paired with onPause.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    fun configureHeadersVisibility(visibility: Int) {
        // When the header is currently GONE, the inherited focusSearchButtonIfNeed gets the first
        // chance; if it returns true, the visibility is left unchanged.
        if (headersContainer != null && headersContainer?.visibility == View.GONE) {
            if (!focusSearchButtonIfNeed())
                headersContainer?.visibility = visibility
        } else {
            headersContainer?.visibility = visibility
        }
        // The create button is focused whenever VISIBLE is requested, even if the branch above
        // left the header hidden.
        if (visibility == View.VISIBLE) {
            createConferenceButton?.requestFocus()
        }
    }

    fun focusCreateButton(){
        createConferenceButton?.requestFocus()
    }

    fun getHeadersVisibility(): Int {
        // A missing header counts as GONE.
        return headersContainer?.visibility ?: View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleTextView = view.findViewById(R.id.title_for_list)
        // Runs after super.onViewCreated so the activity's header views already exist when they
        // are looked up.
        configureHeader()
        if (isCreateConferenceMode) hideSearchButtonAndTitle()
    }

    fun configureConference() {
        if (isCreateConferenceMode) {
            // Creation only starts when the FSM is in its normal state; otherwise only a toast is
            // shown.
            if (FSM.GetRealState() == FSM.State.normal) {
                createConference()
            } else {
                AlertGenerator.showToast(com.prilavel.media.R.string.tv_offline_conference_toast)
            }
        }
        // Runs in both modes, and also after the offline toast, so the selected peers are always
        // processed and the activity finishes.
        addSelectedUsers()
    }

    private fun addSelectedUsers() {
        // Only peers not yet in the conference and with non-empty ids are sent.
        val list: MutableList<String> = getUniqueSelectedPeers()
        // In a P2P call the peers expand it into a conference instead of being added to
        // ParticipantsStorage and invited.
        if (ConferenceInvitationHandler.isP2P()) {
            ConferenceInvitationHandler.expandP2PToConference(list)
        } else {
            ParticipantsStorage.add(list)
            ConferenceInvitationHandler.invitePeers(list)
        }
        // The singleton holder outlives this screen, so it is emptied before the activity closes.
        SelectedPeersIdsHolder.getInstance().selectedItemsIds.clear()
        requireActivity().finish()
        if (!isCreateConferenceMode)
            // Only invite mode announces the additions; create mode posts nothing here.
            EventBus.getDefault().post(EventPeersAddedToConference())
    }

    private fun createConference() {
        // A second check on top of the FSM state in configureConference: being logged in online is
        // required as well.
        if (App.getManagers().getAppLogic().connectionChangesHandler.isLoggedInOnlineMode) {
            // Uses the full selection without filtering out existing participants, unlike
            // addSelectedUsers.
            val peersToAdd: MutableList<String> = getSelectedPeersIds()
            SessionManager.createConference(
                CreateConferenceData(
                    ConferenceType.getType(conferenceType)!!,
                    AccessType.Public,
                    peersToAdd.toList(),
                    "",
                    "",
                    false,
                    (TvVideoAudioController.videoAndAudioState.value as TvVideoAudioState).microphoneState == DeviceState.DEVICE_OFF,
                    (TvVideoAudioController.videoAndAudioState.value as TvVideoAudioState).cameraState == DeviceState.DEVICE_OFF,
                    false,
                    isAutoSelector,
                    maxPodiumCount,
                    "",
                    false
                )
            )
        } else {
            // Shown instead of creating; configureConference still goes on to addSelectedUsers.
            AlertGenerator.showToast(com.prilavel.media.R.string.cant_create_conference_in_offline_mode)
        }
    }

    private fun getSelectedPeersIds(): MutableList<String> {
        // Returns a copy, so removeIf in getUniqueSelectedPeers never changes the holder's own
        // collection.
        return ArrayList(SelectedPeersIdsHolder.getInstance().selectedItemsIds)
    }

    private fun getUniqueSelectedPeers(): MutableList<String> {
        val peersToAdd: MutableList<String> = getSelectedPeersIds()
        val participantsId = ParticipantsStorage.participantsId
        // Example: selected ["a", "", "b"] with "b" already a participant gives ["a"].
        peersToAdd.removeIf { id -> TextUtils.isEmpty(id) || participantsId.contains(id) }
        return peersToAdd
    }

    private fun configureHeader() {
        headersContainer = requireActivity().findViewById(R.id.header_container)
        conferenceFilledTextView = headersContainer?.findViewById(R.id.conferenceFilledTextView)
        conferenceName = headersContainer?.findViewById(R.id.conferenceName)
        autoEntrySwitch = headersContainer?.findViewById(R.id.autoEntrySwitch)
        createConferenceButton = headersContainer?.findViewById(R.id.startConferenceButton)
        conferenceConfiguration = headersContainer?.findViewById(R.id.conference_configuration_tv)
        configurationListView = headersContainer?.findViewById(R.id.configuration_list_view)
        // Create mode fills the name, role list and drop-down; invite mode hides the name and
        // switch and relabels the button.
        if (isCreateConferenceMode) {
            setConferenceName()
            createConferenceButton?.requestFocus()
            setupRoleLists()
            setupConfigurationPopup()
        } else {
            conferenceName?.visibility = View.INVISIBLE
            autoEntrySwitch?.visibility = View.INVISIBLE
            createConferenceButton?.text = requireContext().getString(com.prilavel.media.R.string.invite)
            headersContainer?.findViewById<TextView>(R.id.conferenceType)?.apply {
                // The type label becomes full width with a right margin, replacing its layout
                // params, and shows the select-and-add text.
                val rightMargin = MeasurementsHelper.dimenToPx(requireContext(), R.dimen.pb_wait_left)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(0, 0, rightMargin, 0) }
                text = requireContext().getString(com.prilavel.media.R.string.select_and_add_participants)
            }
            // Starts as not filled, so in invite mode the button stays locked until a new peer is
            // selected.
            applyCreateConferenceButtonState(false)
            createConferenceButton?.requestFocus()
        }
        // Raising elevation and translationZ by 20 on focus makes the focused button stand out
        // above the header.
        createConferenceButton?.setOnFocusChangeListener { v, hasFocus ->
            v.elevation = if (hasFocus) 20f else 0f
            v.translationZ = if (hasFocus) 20f else 0f
        }
        createConferenceButton?.setOnClickListener {
            configureConference()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun applyCreateConferenceButtonState(isConferenceFilled: Boolean) {
        val visibility = if (isConferenceFilled) View.VISIBLE else View.INVISIBLE
        // The message is only re-applied when its visibility actually changes, so the
        // no-free-places toast is not repeated for every event.
        val isReplaceShown = conferenceFilledTextView?.visibility == visibility
        if (!isReplaceShown) showConferenceFilledMessage(visibility)
        // && binds tighter than ||: lock when the conference is full, or when in invite mode with
        // no new peers; in create mode an empty selection does not lock the button.
        lockCreateConferenceButton(isConferenceFilled || !isCreateConferenceMode && getUniqueSelectedPeers().isEmpty())
    }

    private fun setupRoleLists() {
        // Example: a schema item with Podium 3 and Member 12 becomes "3x12".
        val roleSchema = FSM.GetConferenceRoleSchema()
        val list: ArrayList<String> = ArrayList(roleSchema.size)
        for (roleSchemaItem in roleSchema) {
            list.add("${roleSchemaItem.Podium}x${roleSchemaItem.Member}")
        }
        roleList = list
    }

    private fun setupSelection() {
        // selectedItem is whatever the last item click stored in the adapter; before any click it
        // is empty or null.
        val adapterValue = configurationAdapter?.selectedItem
        if (roleList.isNotEmpty()) {
            if (isAutoSelector) {
                // Auto mode defaults to the first schema entry (DEFAULT_AUTOSELECT_POS is 0);
                // otherwise the picked entry's index is used.
                val pos = if (adapterValue.isNullOrEmpty()) DEFAULT_AUTOSELECT_POS else roleList.indexOf(adapterValue)
                configurationListView?.setSelection(pos)
                val selectedRole = roleList[pos]
                // Parsing the entry updates maxPodiumCount, the conference limit and the title.
                selectConfiguration(selectedRole, selectedRole.indexOf("x"))
                conferenceConfiguration?.text = adapterValue?.ifEmpty { roleList[DEFAULT_AUTOSELECT_POS] }
            } else {
                // Manual role mode starts on DEFAULT_ROLE_POS instead of the first schema entry,
                // capped at the last entry when there are fewer schemes.
                val pos = if (adapterValue.isNullOrEmpty()) minOf(DEFAULT_ROLE_POS, roleList.lastIndex) else roleList.indexOf(adapterValue)
                // Example: with only two schema entries, minOf(3, 1) selects index 1.
                configurationListView?.setSelection(pos)
                val selectedRole = roleList[pos]
                selectConfiguration(selectedRole, selectedRole.indexOf("x"))
                conferenceConfiguration?.text = adapterValue?.ifEmpty { roleList[pos] }
            }
        } else {
            // An empty role schema hides the configuration field entirely.
            conferenceConfiguration?.visibility = View.GONE
        }
    }

    private fun setupConfigurationPopup() {
        // The drop-down is only built for role conferences; for other types the configuration
        // views are left as the layout defines them.
        if (conferenceType == ConferenceType.ROLE.toInt()) {
            configurationListView?.scrollBarSize = 0
            configurationListView?.dividerHeight = 0
            configurationListView?.setItemsCanFocus(true)
            conferenceConfiguration?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.prilavel.media.R.drawable.ic_arrow_down_fab, 0)
            configurationListView?.setBackgroundResource(R.drawable.drop_down_list_bottom_bg)
            conferenceConfiguration?.visibility = View.VISIBLE
            conferenceConfiguration?.setOnFocusChangeListener { _, hasFocus ->
                conferenceConfiguration?.setBackgroundResource(
                    if (hasFocus) R.drawable.tv_contact_item_selected_background else R.drawable.spinner_bg
                )
            }
            // While the list is closed, pressing down from the field moves focus to the create
            // button.
            conferenceConfiguration?.nextFocusDownId = R.id.startConferenceButton
            configurationAdapter = ParticipantsAdapter(VCEngine.appInfo().appCtx, R.layout.spinner_item)
            // A click stores the entry in the adapter, applies it, then closes the list; closing
            // runs setupSelection, which reads that stored value.
            configurationAdapter?.setOnItemClickListener { _, pos ->
                val value = roleList[pos]
                configurationAdapter?.selectedItem = value
                selectConfiguration(value, value.indexOf("x"))
                closeConfigurations()
            }
            configurationAdapter?.clear()
            configurationAdapter?.addAll(roleList)
            configurationListView?.adapter = configurationAdapter
            // Applying the initial selection here sets the limit and title before the user opens
            // the list.
            setupSelection()
            conferenceConfiguration?.setOnClickListener { v ->
                if (configurationListView?.visibility == View.GONE) {
                    configurationListView?.visibility = View.VISIBLE
                    // Posted so positioning runs after layout, when the field's location and
                    // height are known.
                    configurationListView?.post { positionConfigurationList() }
                    configurationListView?.requestFocus()
                    conferenceConfiguration?.setBackgroundResource(R.drawable.drop_down_list_top_bg)
                    // While open, the field shows a heading with smaller text and a back arrow;
                    // closeConfigurations restores the arrow, size and text.
                    conferenceConfiguration?.setText(com.prilavel.media.R.string.number_of_participants)
                    conferenceConfiguration?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    val drawable = AppCompatResources.getDrawable(VCEngine.appInfo().appCtx, R.drawable.ic_arrow_back)
                    drawable?.setBounds(0, 0, MeasurementsHelper.dpToPx(16), MeasurementsHelper.dpToPx(16))
                    conferenceConfiguration?.setCompoundDrawables(drawable, null, null, null)
                    // While open, pressing down moves focus into the list instead of to the
                    // button.
                    conferenceConfiguration?.nextFocusDownId = R.id.configuration_list_view
                } else {
                    closeConfigurations()
                }
            }
        }
    }

    /** Position the drop‑down list just below the arrow/spinner */
    private fun positionConfigurationList() {
        val coords = IntArray(2)
        conferenceConfiguration?.getLocationInWindow(coords)
        // Despite its name, listHeight holds the configuration field's height, so the list's top
        // edge lines up with the field's bottom.
        val listHeight = conferenceConfiguration?.height ?: 0
        // Example: field top at y 200 px in the window with height 60 gives a list y of 260.
        val targetY = coords[1] + listHeight
        configurationListView?.y = targetY.toFloat()
        // Make the list visible at the correct location
        configurationListView?.visibility = View.VISIBLE
    }

    fun closeConfigurations() {
        // Restores the closed-state focus chain before focus returns to the field.
        conferenceConfiguration?.nextFocusDownId = R.id.startConferenceButton
        conferenceConfiguration?.requestFocus()
        configurationListView?.visibility = View.GONE
        // Refreshes the rows, then setupSelection rewrites the field text that was replaced by the
        // heading while the list was open.
        configurationAdapter?.notifyDataSetChanged()
        setupSelection()
        conferenceConfiguration?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.prilavel.media.R.drawable.ic_arrow_down_fab, 0)
        conferenceConfiguration?.apply {
            // Only the start padding is reset to 12 dp; the other paddings are kept.
            setPadding(MeasurementsHelper.dpToPx(12), paddingTop, paddingRight, paddingBottom)
        }
        conferenceConfiguration?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    /** Parses a "<podium>x<members>" configuration split at [letterPos]. */
    private fun selectConfiguration(configuration: String, letterPos: Int) {
        // Example: "3x12" with letterPos 1 sets maxPodiumCount to 3 and the conference limit to
        // 12.
        if (configuration.length >= letterPos + 1) {
            try {
                // If the member part then fails to parse, maxPodiumCount has already changed while
                // the limit keeps its old value.
                maxPodiumCount = configuration.substring(0, letterPos).toInt()
                val selectedlimitValue = configuration.substring(letterPos + 1).toInt()
                SelectedPeersIdsHolder.getInstance().setConferenceLimit(selectedlimitValue)
                // Create mode shows the second-section title; invite mode shows the add-user
                // title.
                setTitle(isCreateConferenceMode)
            } catch (e: NumberFormatException) {
                AppLogger.d(TAG, "Wrong configuration format in $configuration")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setTitle(isRole: Boolean) {
        titleTextView?.visibility = View.VISIBLE
        var title: String
        title = if (!isRole) {
            resources.getString(com.prilavel.media.R.string.add_user)
        } else {
            resources.getString(com.prilavel.media.R.string.tv_add_participants_second_section)
        }
        // Adds one when SessionInfo reports no active session.
        val roleOrSymmetricConference = if (!SessionInfo.isActive()) 1 else 0
        val activeParticipants = roleOrSymmetricConference +
                ParticipantsStorage.participantsRealId.size
        // Example: no active session, 2 real participant ids, 3 selected peers and limit 12 give
        // "… 6 / 12".
        title += " ${SelectedPeersIdsHolder.getInstance().selectedItemsIds.size + activeParticipants} / ${SelectedPeersIdsHolder.getInstance().conferenceLimit}"
        titleTextView?.text = title
    }

    @SuppressLint("SetTextI18n")
    private fun setConferenceName() {
        // ROLE conferences are labelled by isAutoSelector; any other type leaves the name text
        // unchanged.
        if (conferenceType == ConferenceType.ALL2ALL.toInt()) {
            conferenceName?.text = requireContext().getString(com.prilavel.media.R.string.symmetric)
        } else if (conferenceType == ConferenceType.ONE2ALL.toInt()) {
            conferenceName?.text = requireContext().getString(com.prilavel.media.R.string.video_lecture)
        } else if (conferenceType == ConferenceType.ROLE.toInt() && isAutoSelector) {
            conferenceName?.text = requireContext().getString(com.prilavel.media.R.string.autoselect)
        } else if (conferenceType == ConferenceType.ROLE.toInt()) {
            conferenceName?.text = requireContext().getString(com.prilavel.media.R.string.role_conf)
        }
    }

    fun showConferenceFilledMessage(visibility: Int) {
        conferenceFilledTextView?.visibility = visibility
        // The toast fires on every call with VISIBLE; applyCreateConferenceButtonState only calls
        // this when the visibility changes.
        if (visibility == View.VISIBLE) {
            AlertGenerator.showToast(com.prilavel.media.R.string.no_free_places_in_conference)
        }
    }

    /**
     * Locking changes the tint and text color and also turns off both clickable and enabled, so
     * the button cannot be clicked or activated.
     */
    fun lockCreateConferenceButton(lockButton: Boolean) {
        if (lockButton) {
            createConferenceButton?.backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.background_color))
        } else {
            createConferenceButton?.backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.tv_selection_color))
        }
        createConferenceButton?.setTextColor(requireContext().getColor(if (lockButton) R.color.hint_color else R.color.tv_main_text_color))
        createConferenceButton?.isClickable = !lockButton
        createConferenceButton?.isEnabled = !lockButton
    }

    companion object {
        private const val TAG = "TvAddUsersToConferenceFragment"
        /**
         * Index of the default schema entry in manual role mode, capped to the last entry in
         * setupSelection.
         */
        private const val DEFAULT_ROLE_POS = 3
        /**
         * Auto mode starts on the first schema entry.
         */
        private const val DEFAULT_AUTOSELECT_POS = 0

    }
}
