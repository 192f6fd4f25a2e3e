/*
 * Shows the calls page: a ViewPager with a tab strip for each CallsTabType, plus a dialer button.
 * onCreateView creates the view binding, and onViewCreated then builds the tabs and dialer, starts
 * collecting the shared view model's call list and registers with UnreadMissedCallsStorage.
 * onDestroyView undoes those steps. Missed-call callbacks recount the badge on the missed tab. The
 * call list decides whether the tab strip is shown and whether swiping between pages is allowed.
 * Theme colours are applied once at setup and again whenever setTheme is called as a
 * ThemeChangeListener.
 */
package com.prilavel.gui.main.calls.view

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prilavel.gui.fragments.dialer.DialerFragment
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.calls.model.CallsTabType
import com.prilavel.gui.main.calls.viewmodel.CallPageViewModel
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentCallPageBinding
import com.prilavel.videochat.databinding.TabItemCallBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.ClientRights
import com.vc.storages.MissedCallsObserver
import com.vc.storages.UnreadMissedCallsStorage
import kotlinx.coroutines.launch
import unnamed.ErrorLogger
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.ColorUtils

/**
 * Фрагмент звонков главной страницы
 */
class CallPageFragment : Fragment(), MissedCallsObserver, ThemeChangeListener {
    /**
     * TAG and the dialer-button keys are shared constants, and navigate follows the calls action
     * with no arguments and no navigation options.
     */
    companion object {
        internal const val TAG = "CallPageFragment"
        internal const val DIALER_BUTTON_X = "dialerButtonX"
        internal const val DIALER_BUTTON_Y = "dialerButtonY"
        fun navigate(navController: NavController) {
            navController.navigate(R.id.action_to_calls, null, null)
        }
    }

    private var _binding: FragmentCallPageBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the getter hands back
     * whatever ErrorLogger.fail returns for the null binding.
     */
    private val binding: FragmentCallPageBinding
        get() {
            val binding = _binding
            if (binding != null) {
                return binding
            } else {
                return ErrorLogger.fail("FragmentCallPageBinding == null")
            }
        }

    // The view model is shared with the parent fragment
    private val viewModel: CallPageViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Copied from CallsTabType.entries, so an index here is the same page index that createTabView
     * looks up in entries.
     */
    private val tabs = CallsTabType.entries.toTypedArray()

    private var tabsAdapter: CallsPagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCallPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observeViewModel()
        attachObservers()
    }

    /**
     * The observer is detached before the binding is cleared, so later storage callbacks cannot
     * reach updateTabTitles once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        detachObservers()
        _binding = null
        tabsAdapter = null
    }

    private fun attachObservers() {
        UnreadMissedCallsStorage.attachObserver(this)
    }
    private fun detachObservers() {
        UnreadMissedCallsStorage.detachObserver(this)
    }

    /**
     * The count handed in is one peer's, so the missed tab's badge shows the sum over all peers.
     */
    override fun onMissedCallUpdated(callId: String, totalCount: Int) {
        // The totalCount argument is ignored. The sum is taken while holding the monitor of the
        // missedCalls map; for example, two peers with 2 and 3 unread calls give a badge of 5.
        updateTabTitles(synchronized(UnreadMissedCallsStorage.missedCalls) { UnreadMissedCallsStorage.missedCalls.values.sum() })
    }

    override fun onMissedCallsDeleted() {
        // With no argument the count defaults to 0, which hides the missed badge.
        updateTabTitles()
    }
    override fun setTheme() {
        val fragmentBinding = binding
        fragmentBinding.root.setBackgroundColor(getBackgroundColor())
        fragmentBinding.tabLayout.setBackgroundColor(getBackgroundColor())

        val btnDialer = binding.btnDialer
        // Compositing the secondary main colour over the background gives the colour the button
        // fill shows when the secondary colour is translucent.
        val addMemberIconPrimaryColor = ColorUtils.compositeColors(
            getSecondaryMainColor(),
            getBackgroundColor()
        )
        // SRC_IN keeps the icon's shape but replaces all its pixels with the secondary text
        // colour.
        val addMemberIconTintFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            getSecondaryTextColor(),
            BlendModeCompat.SRC_IN
        )
        btnDialer.drawable.colorFilter = addMemberIconTintFilter
        btnDialer.backgroundTintList = ColorStateList.valueOf(addMemberIconPrimaryColor)
    }

    /**
     * The colours are paired with states by index, and the first state set that matches wins, so
     * callers must put the empty catch-all state set last.
     */
    private fun getColorStateList(
        states: Array<IntArray>,
        colorForSelected: Int,
        colorForUnselected: Int,
    ): ColorStateList {
        val colors = intArrayOf(colorForSelected, colorForUnselected)
        return ColorStateList(states, colors)
    }

    /**
     * setTheme runs after the tabs and dialer exist, because it reads the dialer button from the
     * binding.
     */
    private fun initUi() {
        setupTabs()
        setupDialer()
        setTheme()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is resumed; it is cancelled on pause and started
            // again on resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    observeCalls()
                }
            }
        }
    }

    private fun setupTabs() {
        val fragmentBinding = binding

        val adapter = CallsPagerAdapter(this@CallPageFragment, tabs)
        tabsAdapter = adapter
        fragmentBinding.viewPager.adapter = adapter

        val tabLayout = fragmentBinding.tabLayout
        val tabLayoutMediator = TabLayoutMediator(tabLayout, fragmentBinding.viewPager) { tab, position ->
            tab.setCustomView(createTabView(position))
        }
        // attach() builds every tab through createTabView. The selected tab is then bolded by
        // hand, because the listener added afterwards does not fire for the tab that is already
        // selected.
        tabLayoutMediator.attach()
        tabLayout.getTabAt(tabLayout.selectedTabPosition)?.let { setTabFontWeight(it, 500) }
        fragmentBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabFontWeight(tab, 500)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabFontWeight(tab, 400)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Weight 500 marks the selected tab and 400 the others; a tab without a custom view is left as
     * it is.
     */
    private fun setTabFontWeight(tab: TabLayout.Tab, weight: Int) {
        tab.customView?.let { view ->
            val binding = TabItemCallBinding.bind(view)
            binding.title.setTypeface(
                Typeface.create(binding.title.typeface, weight, false)
            )
        }
    }

    private fun createTabView(position: Int): View {
        // The when blocks below cover both entries, so a new CallsTabType entry will not compile
        // until it is given its own colours here.
        val tabType = CallsTabType.entries[position]
        val tabBinding = TabItemCallBinding.inflate(layoutInflater)

        val colorContainer = when (tabType) {
            CallsTabType.ALL -> {
                getColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    ),
                    getSecondaryMainColor(),
                    getDisabledDarkColor()
                )
            }
            CallsTabType.MISSED -> {
                getColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    ),
                    getSecondToneAccentColor(),
                    getDisabledDarkColor()
                )
            }
        }

        tabBinding.container.setCardBackgroundColor(colorContainer)

        val colorText = when (tabType) {
            CallsTabType.ALL -> {
                getColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    ),
                    getPrimaryColor(),
                    getSecondaryTextColor()
                )
            }
            CallsTabType.MISSED -> {
                getColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    ),
                    getSecondAccentColor(),
                    getSecondaryTextColor()
                )
            }
        }
        tabBinding.title.setTextColor(colorText)

        tabBinding.title.setText(tabs[position].title)
        return tabBinding.root
    }

    private fun setupDialer() {
        val fragmentBinding = binding
        val btnDialer = fragmentBinding.btnDialer
        // The rights are read once, when the view is set up, so a later change in rights does not
        // show or hide the button until the view is rebuilt.
        btnDialer.visibility = if (ClientRights.currentRights().callToMobileNumbers) {
            View.VISIBLE
        } else {
            View.GONE
        }
        btnDialer.setOnClickListener {
            launchDialerFragment()
        }
    }

    private fun launchDialerFragment() {
        val btnDialer = binding.btnDialer
        // On phones the click listener is removed so that a second tap cannot navigate twice;
        // setupDialer sets it again only when the view is created anew.
        if (!requireActivity().isTabletMode) {
            btnDialer.setOnClickListener(null)
        }
        // The button's x and y positions within its parent are passed along as whole pixels.
        DialerFragment.navigate(
            findNavController(), (requireActivity() as MainActivity).rightNavController, requireActivity().isTabletMode,
            btnDialer.x.toInt(), btnDialer.y.toInt()
        )
        if (!requireActivity().isTabletMode) {
            (requireActivity() as MainActivity).hideAppBar()
        }
    }

    private suspend fun observeCalls() {
        viewModel.calls.collect {
            updateUi(it)
        }
    }

    private fun updateUi(
        calls: List<ABPeerItem>
    ) {
        val fragmentBinding = binding
        // With no calls the tabs are hidden and swiping is turned off. The jump to the ALL page is
        // posted to the view's queue, and the false argument makes it happen without a scroll
        // animation.
        if (calls.isEmpty()) {
            fragmentBinding.tabLayout.visibility = View.GONE
            binding.viewPager.isUserInputEnabled = false
            fragmentBinding.viewPager.post {
                fragmentBinding.viewPager.setCurrentItem(CallsTabType.ALL.ordinal, false)
            }
        } else {
            fragmentBinding.tabLayout.visibility = View.VISIBLE
            binding.viewPager.isUserInputEnabled = true
        }
    }

    /**
     * The default of 0 hides the missed badge.
     */
    private fun updateTabTitles(totalCount: Int = 0) {
        val tabLayout = binding.tabLayout

        tabs.forEachIndexed { index, tabType ->
            tabLayout.getTabAt(index)?.let { tab ->
                tab.customView?.let { tabView ->
                    val tabBinding = TabItemCallBinding.bind(tabView)
                    when (tabType) {
                        CallsTabType.ALL -> {
                            // The ALL tab never shows a badge.
                            tabBinding.badge.visibility = View.GONE
                        }

                        CallsTabType.MISSED -> {
                            tabBinding.badge.visibility = if (totalCount > 0) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            // The text is set even when the count is 0, so the badge holds the
                            // current value the next time it is shown.
                            tabBinding.badge.text = totalCount.toString()
                            // A relayout is requested so the tab can resize when the badge
                            // appears, disappears or changes width.
                            tabBinding.root.requestLayout()
                        }
                    }
                }
            }
        }
    }
}
