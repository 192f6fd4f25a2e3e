/*
 * Shows the user's settings screen: a profile header with name, id, avatar, a presence spinner and
 * an extra-status line, plus two lists of setting items taken from SettingsPageViewModel.
 * onCreateView builds the view model and binding, and onViewCreated then runs initUi, setupUi,
 * fills both list adapters, requests the user's own details and only then starts observing the
 * view model. Status updates go from updateStatus to getSelectedItem to setAdapter, which refill
 * the shared statuses list behind the spinner adapter. The spinner's focus listener opens the
 * dropdown and sends the do-not-disturb choice. EventBus delivers events only between onStart and
 * onStop.
 */
package com.prilavel.gui.fragments.settings

import contacts.ContactsManagerAccess

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import androidx.camera.video.j_2
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.prilavel.domain.StatusData
import com.prilavel.domain.Type
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.dialogs.ChangeStatusDialog
import com.prilavel.gui.logic.GuiHelper
import com.prilavel.gui.logic.adapters.SettingsItemAdapter
import com.prilavel.gui.logic.adapters.StatusSpinnerAdapter
import com.prilavel.gui.logic.adapters.common.ItemViewHolder
import com.prilavel.gui.toolbars.network.NetworkToolbar
import com.prilavel.gui.views.DndBannerView
import com.prilavel.media.R as ResourceIds
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentSettingsPageBinding
import com.vc.data.chat.ChatIntentData
import com.vc.data.contacts.FullStatus
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.PresenceStatus
import com.vc.intent.CustomIntent
import com.vc.events.EventConferenceDeleted
import com.vc.events.EventThemeChange
import com.vc.events.chat.EventFavoritesChatCreated
import com.vc.gui.activities.SettingsHoneycomb
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.logic.ThemeChangeListener
import com.vc.interfaces.IContactsManager
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.data.VariantData
import com.vc.model.ActivitySwitcher
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsPageFragment : Fragment(), ThemeChangeListener {


    /**
     * Holds the binding from onCreateView to onDestroyView. The binding getter throws outside that
     * window, so event handlers and setTheme must only run while the view exists.
     */
    private var _binding: FragmentSettingsPageBinding? = null
    private val binding get() = _binding
        ?: throw RuntimeException("FragmentSettingsPageBinding == null")
    private lateinit var lAbout: RelativeLayout
    private lateinit var lProfile: RelativeLayout
    private lateinit var lExtraStatus: RelativeLayout
    private lateinit var extraStatusClear : ImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvId: TextView
    private lateinit var tvExtraStatus: TextView
    private lateinit var statusSpinner: Spinner
    /**
     * This one list is passed to StatusSpinnerAdapter in setupUi. addUnchangeableStatuses and
     * addChangeableStatuses clear and refill it in place before setAdapter notifies the adapter,
     * so the field is never reassigned.
     */
    private val statuses = arrayListOf<StatusData>()
    private lateinit var ivAvatar: ImageView
    private lateinit var spinnerArrow: ImageView
    private lateinit var extStatusIcon: ImageView
    private lateinit var spinnerAdapter: StatusSpinnerAdapter
    /**
     * Set only when the extra-status row is tapped; each tap creates a fresh dialog.
     */
    private lateinit var changeStatusDialog: ChangeStatusDialog
    private lateinit var settingsPageViewModel: SettingsPageViewModel
    private lateinit var dndBannerView: DndBannerView
    private lateinit var settingScroll: ScrollView

    /**
     * May return null, and callers use safe calls, so without a contacts manager the details
     * request and the contact lookup are skipped.
     */
    private fun getContactsManager(): IContactsManager? = ContactsManagerAccess.get()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the view model outlives a destroyed and recreated view while
        // the binding is rebuilt each time.
        settingsPageViewModel = ViewModelProvider(this)[SettingsPageViewModel::class.java]
        _binding = FragmentSettingsPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; from here on, any use of binding throws.
        _binding = null
    }

    /**
     * Sticky delivery means a deletion posted while this fragment was stopped still refreshes the
     * second list when it registers again in onStart. The cast relies on onViewCreated always
     * giving the second list a SettingsItemAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("NotifyDataSetChanged")
    fun onEventMainThread(event: EventConferenceDeleted) {
        AppLogger.d(TAG, "EventConferenceDeleted")
        (binding.secondListBlock.adapter as SettingsItemAdapter).notifyDataSetChanged()
    }

    /**
     * Rebinds only the second list's rows; the header and the first list are recoloured by
     * setTheme.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("NotifyDataSetChanged")
    fun onEventMainThread(event: EventThemeChange) {
        AppLogger.d(TAG, "EventThemeChange")
        (binding.secondListBlock.adapter as SettingsItemAdapter).notifyDataSetChanged()
    }

    /**
     * Removing the sticky event after navigating stops the next register in onStart from replaying
     * it and opening the chat a second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventFavoritesChatCreated) {
        AppLogger.d(TAG, "EventFavoritesChatCreated")
        openFavouriteChat()
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onStart() {
        super.onStart()
        setTheme()
        // Registration comes after setTheme, so sticky events are handled on views that are
        // already recoloured.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        setupUi()
        // Both view model lists are read once here and copied. A null value becomes an empty list,
        // and an empty first block is hidden with no adapter, a case setTheme's recolouring
        // tolerates.
        val dataFirstBlock = settingsPageViewModel.settingsListFirstBlock.value?.toMutableList()
            ?: mutableListOf()
        val firstListBlock = binding.firstListBlock
        if (dataFirstBlock.isEmpty()) {
            firstListBlock.visibility = View.GONE
        } else {
            firstListBlock.adapter = SettingsItemAdapter().apply {
                this.settingItems = dataFirstBlock
                setupFirstAdapterClickListener(this)
            }
        }

        val dataSecondBlock = settingsPageViewModel.settingsListSecondBlock.value?.toMutableList()
            ?: mutableListOf()
        val secondListBlock = binding.secondListBlock
        secondListBlock.adapter = SettingsItemAdapter().apply {
            this.settingItems = dataSecondBlock
            setupSecondAdapterClickListener(this)
        }
        dndBannerView = DndBannerView(requireContext())
        // Asks for the current user's own contact details; this is skipped when no contacts
        // manager is available.
        getContactsManager()?.RequestDetails(getMyId())
        // Must run last, because the observers call updateStatus and updateUserInfo, which use the
        // lateinit views and the spinner adapter set up in initUi and setupUi.
        observerViewModel()
    }

    /**
     * Opens the favourites chat with a ChatIntentData built from PeerIdChat of the user's own id,
     * false, and the own id again.
     */
    private fun openFavouriteChat() {
        findNavController().navigate(
            R.id.action_navigation_settings_to_chatFragment,
            bundleOf(
                CustomIntent.EXTRA_CHAT_INTENT to
                    ChatIntentData(JniChatManager.GetInstance().PeerIdChat(getMyId()), false, getMyId())
            )
        )

    }

    /**
     * Caches the bound views in the lateinit fields, then resets the spinner data to the single
     * offline entry until a real status arrives.
     */
    private fun initUi() {
        lAbout = binding.lAbout
        lProfile = binding.lProfile
        lExtraStatus = binding.extraStatus
        tvUserName = binding.userName
        tvId = binding.profileId
        tvExtraStatus = binding.tvExtraSt
        statusSpinner = binding.statusSpinner
        ivAvatar = binding.profileAvatar
        spinnerArrow = binding.spinnerArrow
        extStatusIcon = binding.extraStatusIcon
        settingScroll = binding.settingsScroll
        extraStatusClear = binding.extraStatusClear
        if (!statuses.isEmpty())
            statuses.clear()
        addUnchangeableStatuses()
    }

    /**
     * APPEARENCE opens the theme editor activity resolved through ActivitySwitcher. Every other
     * type opens SettingsHoneycomb, with the item type's toString value in the "CONTACTS" extra.
     */
    private fun setupSecondAdapterClickListener(secondAdapter: SettingsItemAdapter) {
        secondAdapter.onItemClickListener = {
            when (it.type) {
                Type.APPEARENCE -> {
                    val intent = Intent(
                        requireContext(),
                        VCEngine.appInfo()
                            .getActivity(ActivitySwitcher.ActivityType.EDIT_THEME)
                    )
                    requireActivity().startActivity(intent)
                }
                else -> {
                    val intent = Intent(requireContext(), SettingsHoneycomb::class.java)
                    intent.putExtra("CONTACTS", it.type.toString())
                    requireActivity().startActivity(intent)
                }
            }
        }
    }

    /**
     * Only FAVOURITES reacts. If no favourites chat exists it is created, and navigation then
     * waits for EventFavoritesChatCreated. Otherwise the chat opens at once.
     */
    private fun setupFirstAdapterClickListener(firstAdapter: SettingsItemAdapter) {
        firstAdapter.onItemClickListener = {
            when (it.type) {
                Type.FAVOURITES -> {
                    if (!ChatManagerHelper.isFavouriteChatCreated())
                        JniChatManager.GetInstance().CreateFavoritesChat()
                    else {
                        openFavouriteChat()
                    }
                }
                else -> {}
            }
        }
    }

    private fun setupUi() {
        val navController = findNavController()
        val currentDestination = navController.currentDestination
        // The about and profile actions are defined from navigation_settings. Their click
        // listeners are attached only when that is the current destination, because navigating by
        // an action id from another destination fails.
        if (currentDestination != null && currentDestination.id == R.id.navigation_settings) {
            lAbout.setOnClickListener {
                findNavController().navigate(R.id.action_navigation_settings_to_aboutFragment)
            }
            lProfile.setOnClickListener {
                findNavController().navigate(
                    R.id.action_navigation_settings_to_userProfileActivity,
                    bundleOf(CustomIntent.EXTRA_PEER_ID to getMyId())
                )
            }
        }
        // Clearing sends a null "status_description" both through SetExtStatus and through the jni
        // manager's UpdateStatus, which keeps the current presence status.
        extraStatusClear.setOnClickListener {
            j_2.a().SetExtStatus(
                MyProfile.getMyId(),
                "status_description",
                VariantData(null)
            )
            VCEngine.getManagers().appLogic.jniManager.UpdateStatus(
                MyProfile.GetContact().GetFullStatus().GetPresenceStatus(),
                "status_description",
                VariantData(null)
            )
        }
        lExtraStatus.setOnClickListener {
            changeStatusDialog = ChangeStatusDialog()
            changeStatusDialog.show(requireActivity().supportFragmentManager, TAG)
        }
        // The spinner starts disabled at position 0 with its arrow hidden; getSelectedItem enables
        // it only for ONLINE, ONLINE_PHONE or DND.
        setSpinnerFocusable(statusSpinner)
        spinnerAdapter = StatusSpinnerAdapter(requireContext(), statuses)
        statusSpinner.setSelection(0)
        statusSpinner.isEnabled = false
        spinnerArrow.visibility = View.GONE
        statusSpinner.adapter = spinnerAdapter
        // Selecting an item only moves the isSelected flag. The status itself is sent when the
        // spinner loses focus.
        statusSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                changeSelected(statuses, pos)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        updateUserInfo()
    }

    private fun getMyId() = MyProfile.getMyId()

    private fun observerViewModel() {
        settingsPageViewModel.status.observe(viewLifecycleOwner) {
            updateStatus(it!!)
        }
        settingsPageViewModel.shouldUpdateInfo.observe(viewLifecycleOwner) {
            updateUserInfo()
        }
    }

    private fun updateStatus(status: FullStatus.CombinedStatus) {
        // The description is read from the user's own contact on every status change, so an
        // extra-status change shows up only when the status LiveData emits.
        val extraStatus = MyProfile.GetContact().GetExtStatus()
        val descr = extraStatus?.GetDescription()
        statusSpinner.setSelection(getSelectedItem(status))
        // A missing or empty description shows the italic placeholder and hides the clear button.
        // Any other value is shown as plain text.
        if (descr.isNullOrEmpty()) {
            tvExtraStatus.text = getString(ResourceIds.string.set_additional_status)
            tvExtraStatus.setTypeface(null, Typeface.ITALIC)
            extraStatusClear.visibility = View.GONE

        } else {
            tvExtraStatus.text = descr.toString()
            tvExtraStatus.setTypeface(null, Typeface.NORMAL)
            extraStatusClear.visibility = View.VISIBLE
        }
    }

    /**
     * Refreshes the name, id and avatar each time shouldUpdateInfo emits. The pro badge is shown
     * but never hidden here.
     */
    private fun updateUserInfo() {
        tvUserName.text = MyProfile.GetContact().GetDisplayName()
        tvId.text = getMyId()
        ivAvatar.setImageBitmap(MyProfile.GetContact().GetRoundedBitmap())
        // An empty conf_slots property still allows the pro badge; otherwise bit 0 must be set
        if (FSM.GetProperty("conf_slots").isEmpty()
            || Integer.parseInt(FSM.GetProperty("conf_slots")) and 1 != 0
        ) {
            val contactsManager = getContactsManager()
            val contact = contactsManager?.GetContact(MyProfile.getMyId())
            val status = contact?.GetExtStatus()
            // The Kotlin nullable equals returns false for null, so a missing manager, contact or
            // ext status also shows the badge. Only a ConfSlots value of exactly "" prevents it.
            if (!status?.GetConfSlots().equals("", false)) {
                val helper = GuiHelper()
                // Enlarges the avatar to PRO_AVATAR_SIZE dp, converted to pixels, to fit the pro
                // frame.
                ivAvatar.layoutParams.height = helper.convertDpToPx(PRO_AVATAR_SIZE).toInt()
                ivAvatar.layoutParams.width = helper.convertDpToPx(PRO_AVATAR_SIZE).toInt()
                binding.proStatusSettingsPageShape.visibility = View.VISIBLE
                binding.proSettingsPageProfileText.visibility = View.VISIBLE
            }
        }
    }


    companion object {
        private const val TAG = "SettingsPageFragment"
        /**
         * Measured in dp and converted to pixels by GuiHelper.
         */
        private const val PRO_AVATAR_SIZE = 69f
    }


    /**
     * Flags exactly the item at curr. Example: curr 1 over two items gives false, true. A curr
     * outside the list flags none.
     */
    private fun changeSelected(list: ArrayList<StatusData>, curr: Int) {
        for (i in list.indices) {
            list[i].isSelected = (i == curr)
        }
    }

    /**
     * The single offline entry is always marked selected, since it is the only choice while the
     * spinner is disabled.
     */
    private fun addUnchangeableStatuses() {
        statuses.clear()
        statuses.add(
            StatusData(
                getString(ResourceIds.string.user_offline_status),
                R.drawable.ic_status_offline, true,
            ),
        )
    }

    /**
     * Position 0 is online and position 1 is do-not-disturb, matching the indices getSelectedItem
     * returns. Example: ONLINE_PHONE gives both flags false, although the spinner still selects
     * position 0.
     */
    private fun addChangeableStatuses(status: FullStatus.CombinedStatus) {
        statuses.clear()
        statuses.add(
            StatusData(
                getString(ResourceIds.string.user_profile_online_status),
                R.drawable.ic_status_online, setIsSelected(0, status),
            ),
        )
        statuses.add(
            StatusData(
                getString(ResourceIds.string.profile_status_dnd),
                R.drawable.ic_dnd, setIsSelected(1, status),
            ),
        )
    }

    /**
     * Both branches refill statuses before notifying the adapter. INVISIBLE keeps the arrow's
     * space in the layout, unlike the GONE used in setupUi.
     */
    private fun setAdapter(status: FullStatus.CombinedStatus, isChangeableState: Boolean) {
        if (isChangeableState) {
            addChangeableStatuses(status)
            spinnerAdapter.notifyDataSetChanged()
            spinnerArrow.visibility = View.VISIBLE
           } else {
            addUnchangeableStatuses()
            spinnerAdapter.notifyDataSetChanged()
            spinnerArrow.visibility = View.INVISIBLE
        }
    }

    // Focus opens the dropdown; losing focus applies the chosen do-not-disturb state
    private fun setSpinnerFocusable(spinner: Spinner) {
        // Lets a tap give the spinner focus first, so the focus listener below runs.
        spinner.isFocusableInTouchMode = true
        spinner.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                spinnerArrow.setImageResource(R.drawable.ic_arrow_up_gray)
                // performClick opens a popup that needs an attached window, so nothing is opened
                // before the spinner has a window token.
                if (spinner.windowToken != null) {
                    spinner.performClick()
                    val vto = spinner.viewTreeObserver
                    // When the dropdown closes, the window gets focus back. The spinner then drops
                    // focus, which runs the branch that sends the status, and this one-shot
                    // listener removes itself.
                    vto?.addOnWindowFocusChangeListener(object :
                        ViewTreeObserver.OnWindowFocusChangeListener {
                        override fun onWindowFocusChanged(hasFocus: Boolean) {
                            if (hasFocus) {
                                spinner.clearFocus()
                                val vto1 = spinner.viewTreeObserver
                                if (vto1 != null)
                                    vto1.removeOnWindowFocusChangeListener(this)
                            }
                        }
                    })
                }
            } else {
                // Any position other than 0 means do-not-disturb. Example: position 1 sends ONLINE
                // with VariantData(true) and shows the toast; position 0 sends VariantData(false).
                val isDnd = statusSpinner.selectedItemPosition != 0
                j_2.a().UpdateStatus(
                    PresenceStatus.ONLINE,
                    "status_do_not_disturb",
                    VariantData(isDnd)
                )
                if (isDnd)
                    AlertGenerator.showToast(ResourceIds.string.profile_status_dnd_toast)
                spinnerArrow.setImageResource(R.drawable.ic_arrow_down_gray)
                // Resets the root view's background to the theme's background_1 colour after the
                // dropdown closes.
                statusSpinner.rootView.setBackgroundColor(getColorAttr(ResourceIds.attr.background_1))
            }
        }
    }

    /**
     * Runs in onStart and on theme changes, and recolours the header, both list backgrounds and
     * the icon tints.
     */
    override fun setTheme() {
        super.setTheme()
        binding.settingsScroll.setBackgroundColor(getSettingsBackgroundColor())
        // Assumes the host activity is MainActivity; any other host makes this cast throw.
        NetworkToolbar.setupNetworkViews((requireActivity() as MainActivity).getMaterialToolbar(), true)
        binding.firstListBlock.setBackgroundColor(backgroundColor)
        binding.secondListBlock.setBackgroundColor(backgroundColor)
        binding.extraStatus.setBackgroundColor(backgroundColor)
        binding.statusLayout.setBackgroundColor(backgroundColor)
        binding.avatarLayout.setBackgroundColor(backgroundColor)
        binding.lAbout.setBackgroundColor(backgroundColor)
        binding.spinnerArrow.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                primaryTextColor,
                BlendModeCompat.SRC_IN
            )
        )
        binding.extraStatusClear.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                primaryTextColor,
                BlendModeCompat.SRC_IN
            )
        )
        binding.extraStatusIcon.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                primaryTextColor,
                BlendModeCompat.SRC_IN
            )
        )
        binding.tvExtraSt.setTextColor(primaryTextColor)
        binding.aboutIcon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryTextColor, BlendModeCompat.SRC_IN))
        binding.tvAbout.setTextColor(primaryTextColor)
        binding.userName.setTextColor(primaryTextColor)
        binding.profileId.setTextColor(secondaryTextColor)

        val firstRecyclerView = binding.firstListBlock
        // The first list may have no adapter when its block is hidden; recolouring goes on either
        // way. For the second list, a missing adapter ends the recolouring early.
        firstRecyclerView.setItemsColor()
        val secondRecyclerView = binding.secondListBlock
        // When the second list has no adapter, the return also skips the status spinner's
        // recolouring.
        if (secondRecyclerView.setItemsColor())
            return
        val spinner = binding.statusSpinner
        (spinner.adapter as StatusSpinnerAdapter).updateItemColors(spinner.selectedView)
    }

    /**
     * Returns true only when there is no adapter. Only rows that currently have a view holder are
     * recoloured, for example six of ten when six are on screen, because
     * findViewHolderForAdapterPosition gives null for the rest.
     */
    private fun RecyclerView.setItemsColor(): Boolean{
        val adapter = this.adapter ?: return true
        for (i in 0 until adapter.itemCount) {
            val holder = this.findViewHolderForAdapterPosition(i)
            holder?.let {
                (adapter as SettingsItemAdapter).updateItemColors(
                    it as ItemViewHolder,
                    adapter.settingItems[i]
                )
            }
        }
        return false
    }

    /**
     * Returns the spinner position and also rebuilds the spinner data as a side effect: ONLINE and
     * ONLINE_PHONE give 0 and DND gives 1, all with the spinner enabled. Any other status disables
     * the spinner, loads the single offline entry and gives 0.
     */
    private fun getSelectedItem(status: FullStatus.CombinedStatus)  =
        when (status) {
            FullStatus.CombinedStatus.ONLINE -> {
                setAdapter(status = status, isChangeableState = true)
                statusSpinner.isEnabled = true
                0
            }
            FullStatus.CombinedStatus.ONLINE_PHONE -> {
                setAdapter(status = status, isChangeableState = true)
                statusSpinner.isEnabled = true
                0
            }
            FullStatus.CombinedStatus.DND -> {
                setAdapter(status = status, isChangeableState = true)
                statusSpinner.isEnabled = true
                1
            }
            else -> {
                statusSpinner.isEnabled = false
                setAdapter(status = status, isChangeableState = false)
                statusSpinner.setSelection(0)
                0
            }
        }


    /**
     * True for item 0 when the status is ONLINE and for item 1 when it is DND. Example: (1, DND)
     * gives true and (0, DND) gives false.
     */
    private fun setIsSelected(item: Int, status: FullStatus.CombinedStatus): Boolean {
        return ((status == FullStatus.CombinedStatus.UNDEFINED && item == 2) ||
                (item == 0 && status == FullStatus.CombinedStatus.ONLINE) ||
                (item == 1 && status == FullStatus.CombinedStatus.DND))
    }
}
