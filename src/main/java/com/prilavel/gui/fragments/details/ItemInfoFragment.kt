/*
 * Shows a details screen for a chat or a conference. The arguments written by navigate are read
 * once in onCreate and passed to the view model to start loading. Once the view exists, the
 * fragment observes the view model's chat data, title, participants and avatar and draws them into
 * the binding. Chat data decides whether the toolbar items, switchers and participants tab appear,
 * and a null value hides them. Theme colors are applied after observing starts, and again whenever
 * setTheme is called through ThemeChangeListener.
 */
package com.prilavel.gui.fragments.details

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController

import com.google.android.material.tabs.TabLayoutMediator
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.fragments.ProfileAvatarFragment
import com.prilavel.gui.fragments.chat.tabs.ChatViewPageAdapter
import com.prilavel.gui.fragments.chat.tabs.ParticipantsTab
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentItemInfoBinding
import com.vc.data.chat.ChatData
import com.vc.intent.CustomIntent
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper

class ItemInfoFragment : Fragment(), ThemeChangeListener {

    companion object {
        const val ITEM_ID = "ITEM_ID"
        private const val TYPE = "TYPE"
        /**
         * The bundle keys here must match the ones parseParams reads. The type travels as a
         * Serializable enum, and confName defaults to an empty string because only the conference
         * launch uses it.
         */
        fun navigate(controller: NavController, type: Type, itemId: String, confName: String = "") {
            val args = bundleOf(
                TYPE to type,
                ITEM_ID to itemId,
                CustomIntent.EXTRA_CONF_NAME to confName
            )
            controller.navigate(
                com.prilavel.videochat.R.id.action_to_detailsFragment,
                args,
                null
            )
        }
    }

    /**
     * This view model is scoped to the fragment and outlives configuration changes, so onCreate
     * can check whether chatData is already initialized to avoid launching the load twice.
     */
    private val viewModel: ItemInfoViewModel by viewModels()

    private var _binding: FragmentItemInfoBinding? = null
    /**
     * The binding only exists from onCreateView to onDestroyView, and this getter throws outside
     * that window.
     */
    private val binding: FragmentItemInfoBinding
        get() = _binding ?: throw RuntimeException("FragmentItemInfoBinding == null")


    /**
     * UNKNOWN is the fallback when the bundle has no type on newer Android versions, and it
     * launches nothing.
     */
    enum class Type {
        CHAT,

        CONFERENCE,

        UNKNOWN
    }

    private fun configureHistorySwitcher() {
        val canShowHistory = viewModel.canShowHistory()
        binding.displayChatHistoryForNewUsersSwitcher.visibility =
            if (canShowHistory) View.VISIBLE else View.GONE
    }

    private fun configureNotificationSwitcher(data: ChatData) {
        val notificationSwitcher = binding.enableChatNotificationsSwitcher
        notificationSwitcher.visibility = View.VISIBLE
        // The switch shows notifications as enabled, so the stored mute flag is inverted: a muted
        // chat shows as unchecked.
        notificationSwitcher.isChecked = !ChatManagerHelper.isMuteChatNotification(data.chatId)
        // The click listener runs after the switch has toggled, so isChecked already holds the new
        // state passed to switchMute.
        notificationSwitcher.setOnClickListener {
            viewModel.switchMute(notificationSwitcher.isChecked)
        }
    }

    private fun hideSwitchers() {
        binding.enableChatNotificationsSwitcher.visibility = View.GONE
        binding.displayChatHistoryForNewUsersSwitcher.visibility = View.GONE
        binding.displayChatEventsSwitcher.visibility = View.GONE
    }

    private fun initSwitchers(data: ChatData?) {
        if (data == null) {
            hideSwitchers()
        } else {
            configureNotificationSwitcher(data)
            // Only the notification and history switchers are configured here, and the events
            // switcher keeps its layout visibility unless hideSwitchers runs.
            configureHistorySwitcher()
        }
    }

    private fun initTabs(data: ChatData?) {
        if (data == null) {
            binding.relLAyout.visibility = View.GONE
        } else {
            val args = Bundle().apply {
                // The chat id is handed to the adapter as shared arguments under the key chatId.
                putString("chatId", data.chatId)
            }
            val tabs = listOf(ParticipantsTab())
            val tabsTitles = listOf(
                ContextCompat.getString(requireContext(), R.string.participants_header)
            )
            val adapter = ChatViewPageAdapter(requireActivity(), tabs, args)
            binding.relLAyout.visibility = View.VISIBLE
            binding.tabContentHandler.adapter = adapter
            // Titles are looked up by page position, so tabsTitles must keep the same length and
            // order as tabs. Each chatData emission builds a new adapter and attaches a new
            // mediator.
            TabLayoutMediator(
                binding.chatProfileInfoTabs, binding.tabContentHandler
            ) { tab, i -> tab.text = tabsTitles[i] }.attach()
        }
    }

    // Chat menu items are only shown while chat data is available
    private fun initToolbar(data: ChatData?) {
        val isClearVersion = data == null
        // The menu is changed only when the host is MainActivity, and under any other activity the
        // toolbar is left as it was.
        if (requireActivity() is MainActivity) {
            val mainActivity = requireActivity() as MainActivity
            val menu: Menu? = mainActivity.materialToolbar.menu
            if (menu != null) {
                val openChatItem = menu.findItem(com.prilavel.videochat.R.id.openConferenceChat)
                openChatItem?.let { it.isVisible = !isClearVersion }
                val moreItem = menu.findItem(com.prilavel.videochat.R.id.more)
                moreItem?.let { it.isVisible = !isClearVersion }
            }
        }
    }

    private fun launchChatMode(userId: String) {
        viewModel.launchChatMode(userId)
    }

    private fun launchConferenceMode(confId: String, confName: String) {
        viewModel.launchConferenceMode(confId, confName)
    }

    private fun launchRightType(type: Type, key: String, name: String) {
        when (type) {
            Type.CHAT -> launchChatMode(key)
            Type.CONFERENCE -> launchConferenceMode(key, name)
            // With UNKNOWN no launch happens, so the view model is never asked to load anything.
            Type.UNKNOWN -> {}
        }
    }

    private fun observeViewModel() {
        viewModel.chatData.observe(viewLifecycleOwner) { data ->
            with(binding) {
                // The listener is reset on every emission so a tap always uses the latest chat
                // data, including null.
                ivAvatar.setOnClickListener { showAvatarFragment(data) }
            }
            initToolbar(data)
            initSwitchers(data)
            initTabs(data)
        }

        viewModel.title.observe(viewLifecycleOwner) {
            binding.tvDisplayName.text = it
        }

        viewModel.participants.observe(viewLifecycleOwner) { list ->
            binding.tvParticipantsCount.text = list.let {
                // For example, 3 participants give members_formated filled with "3", while 0 or 1
                // give the plain members string.
                if (it.size > 1) String.format(
                    getString(R.string.members_formated),
                    it.size.toString()
                )
                else getString(R.string.members)
            }
        }

        viewModel.avatar.observe(viewLifecycleOwner) { avatar ->
            binding.ivAvatar.setImageBitmap(AvatarHelper.getCircleBitmap(avatar))
            binding.backgroundTransparentAvatar.run {
                setImageBitmap(avatar)
                setAvatarScaleType(ImageView.ScaleType.CENTER_CROP)
            }
        }
    }

    private fun parseParams(args: Bundle) {
        val key = args.getString(ITEM_ID, "")
        // From API 33 the typed lookup is used and a missing type becomes UNKNOWN. Older versions
        // cast directly, so the TYPE argument must be present, as navigate guarantees.
        val type: Type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(
                TYPE,
                Type::class.java
            ) ?: Type.UNKNOWN
        } else {
            args.getSerializable(TYPE) as Type
        }
        val name = args.getString(CustomIntent.EXTRA_CONF_NAME, "")
        launchRightType(type, key, name)
    }

    /**
     * ColorStateList uses the first state set that matches, so checked comes first and the empty
     * set catches every other state. For example, checked gives the primary color and unchecked
     * gives light gray.
     */
    private fun setSwitcherColor(switcher: Switch) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        val colors = intArrayOf(getPrimaryColor(), Color.LTGRAY)

        val colorStateList = ColorStateList(
            states,
            colors
        )
        switcher.setTextColor(getPrimaryTextColor())
        switcher.setThumbTintList(colorStateList)
        switcher.setTrackTintList(colorStateList)
    }

    private fun showAvatarFragment(data: ChatData?) {
        data?.let {
            // The avatar dialog opens only when the chat has a non-empty avatar, and otherwise the
            // tap does nothing.
            if (it.avatar != null && it.avatar.isNotEmpty()) {
                val profileAvatarFragment = ProfileAvatarFragment()
                val args = Bundle()
                args.putString(CustomIntent.EXTRA_CHAT_ID, it.chatId)
                profileAvatarFragment.arguments = args
                profileAvatarFragment.show(childFragmentManager, "ProfileAvatarFragment")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch runs on first creation and for a new view model, as after the process was
        // killed. A view model retained over recreation has already started this work.
        if (savedInstanceState == null || !viewModel.chatData.isInitialized) {
            val args = requireArguments()
            parseParams(args)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentItemInfoBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they are dropped with the view and
        // re-registered on the next onViewCreated while _binding is set.
        observeViewModel()
        setTheme()
    }

    override fun setTheme() {
        super.setTheme()
        binding.root.setBackgroundColor(getBackgroundColor())
        binding.tvDisplayName.setTextColor(getPrimaryTextColor())
        binding.tvParticipantsCount.setTextColor(getPrimaryTextColor())
        // This later call overrides the previous one, so the participants count ends up with the
        // secondary text color.
        binding.tvParticipantsCount.setTextColor(getSecondaryTextColor())
        binding.lineBelowAvatarLayout.setBackgroundColor(getSettingsBackgroundColor())
        binding.lineBelowSwitchers.setBackgroundColor(getSettingsBackgroundColor())
        binding.lineBelowTabLayout.setBackgroundColor(getSettingsBackgroundColor())
        binding.displayChatEventsSwitcher.setTextColor(getPrimaryTextColor())
        // Only these two switchers get tinted thumbs and tracks, and the events switcher receives
        // only a text color.
        setSwitcherColor(binding.enableChatNotificationsSwitcher)
        setSwitcherColor(binding.displayChatHistoryForNewUsersSwitcher)
    }
}
