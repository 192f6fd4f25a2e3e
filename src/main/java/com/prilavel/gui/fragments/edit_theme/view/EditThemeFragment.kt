/*
 * Hosts a theme-editing screen made of a ViewPager2 preview with a dots indicator and a child
 * container that switches between ChooseThemeFragment and EditColorFragment to follow the view
 * model's state. observeViewModel collects the state flow and the primary-color preview flow while
 * the view is at least STARTED. setTheme repaints the backgrounds, the toolbar and the system UI.
 * It runs when the view is created, on sticky EventThemeChanged events received between onResume
 * and onPause, and whenever ThemeHelper's themeUpdateComplete emits. The hosting activity must be
 * a MainActivity, because the toolbar and the panel closing are taken from it.
 */
package com.prilavel.gui.fragments.edit_theme.view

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
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.fragments.edit_theme.model.EditThemeState
import com.prilavel.gui.fragments.edit_theme.model.PagerAdapter
import com.prilavel.gui.fragments.edit_theme.view_model.EditThemeViewModel
import com.prilavel.gui.logic.ThemeHelper
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R.string
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentEditThemeBinding
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventThemeChanged
import com.vc.gui.logic.SystemUiController
import com.vc.gui.logic.ThemeChangeListener
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditThemeFragment : Fragment(), ThemeChangeListener {

    private val viewModel: EditThemeViewModel by viewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView. Reading binding outside that window throws
     * IllegalStateException.
     */
    var _binding: FragmentEditThemeBinding? = null
    val binding: FragmentEditThemeBinding
        get() {
            if (_binding == null) {
                throw IllegalStateException("FragmentEditThemeBinding is null")
            }
            return _binding!!
        }

    /**
     * Holds the simple class name of the child fragment last shown. It lets an emission that
     * repeats the current state, such as the replay when collection restarts on returning to
     * STARTED, skip the replace.
     */
    private var currentFragmentTag: String? = null
    private var preferencesManager: PreferencesManager? = null

    private fun createViewPager() {
        val adapter = PagerAdapter(requireActivity())

        with(binding) {
            // One dot per adapter page. Dot 0 is selected first because ViewPager2 starts at
            // position 0, and the callback below moves the selection with each page change.
            dotsLayout.addDots(adapter.itemCount)
            dotsLayout.setSelected(0)
            previewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    dotsLayout.setSelected(position)
                    super.onPageSelected(position)
                }
            })
            previewPager.adapter = adapter
        }
    }

    private fun getToolbar(): MaterialToolbar {
        // In tablet mode the layout's own toolbar is used. Otherwise the activity's shared toolbar
        // is used, so the cast requires a MainActivity host.
        return if (isTabletMode(requireActivity())) {
            binding.toolbar
        } else {
            (activity as MainActivity).materialToolbar
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and relaunched when
            // it returns. Each runs in its own launch because collect suspends until it is
            // cancelled.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.currentState.collect { state ->
                        updateFragmentContainer(state)
                    }
                }
                launch {
                    // Each preview color is passed to ThemeHelper with false. The return value is
                    // not used here.
                    viewModel.primaryColorPreview.collect { color ->
                        ThemeHelper.getInstance().calculatePrimaryColor(color, false)
                    }
                }
            }
        }
    }

    private fun closeRightPanel(view: View) {
        (requireActivity() as MainActivity).closeRightPanelFragment()
    }

    private fun handleThemeChanged(value: Boolean) {
        setTheme()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditThemeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun updateFragmentContainer(state: EditThemeState) {
        val nextFragment: Fragment = when (state) {
            is EditThemeState.ChangeTheme -> ChooseThemeFragment()
            is EditThemeState.ChangeColor -> EditColorFragment()
        }

        // A new fragment is built on every emission even when it is then discarded. The tag is its
        // class name, for example "EditColorFragment".
        val nextTag = nextFragment::class.simpleName
        if (currentFragmentTag == nextTag) return

        currentFragmentTag = nextTag

        // If the child manager already holds a fragment with this tag, for example one restored
        // after recreation, no transaction is made. The tag is still recorded.
        if (childFragmentManager.findFragmentByTag(currentFragmentTag) == null) {
            childFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container, nextFragment, nextTag)
                commit()
            }
        }
    }

    /**
     * Sticky delivery means the last posted EventThemeChanged arrives as soon as register runs in
     * onResume, so setTheme runs again on each resume after such an event. MAIN delivers it on the
     * UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventThemeChange(changed: EventThemeChanged) {
        setTheme()
    }

    override fun onPause() {
        super.onPause()
        // The isRegistered checks keep register and unregister paired across pause and resume,
        // because EventBus rejects a double registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preferencesManager = PreferencesManager.getInstance()
        // Only in tablet mode is the layout toolbar shown, and its navigation button closes the
        // MainActivity right panel.
        if (isTabletMode(requireActivity())) {
            getToolbar().visibility = View.VISIBLE
            getToolbar().setNavigationOnClickListener { v: View -> closeRightPanel(v) }
        }
        getToolbar().title = getString(string.pr_cb_title_ui_change_theme)
        createViewPager()
        observeViewModel()
        setTheme()
        val themeUpdateComplete = ThemeHelper.getInstance().themeUpdateComplete
        themeUpdateComplete.observe(viewLifecycleOwner) { value: Boolean ->
            this.handleThemeChanged(
                value
            )
        }
    }


    override fun setTheme() {
        binding.root.setBackgroundColor(backgroundColor)
        binding.dotsLayout.setBackgroundColor(backgroundColor)
        binding.dotsLayout.setTheme()
        binding.fragmentContainer.setBackgroundColor(backgroundColor)
        binding.container.setBackgroundColor(backgroundColor)
        CommonToolbarMethods.setToolbarBackground(getToolbar(), backgroundColor)
        getToolbar().setTitleTextColor(headerElementsColor)
        // Tablet and phone toolbars get different navigation setups after the colors are applied.
        if (isTabletMode(requireActivity())) {
            CommonToolbarMethods.setupTabletToolbar(getToolbar())
        } else {
            CommonToolbarMethods.setupDefaultNavigationIcon(getToolbar())
        }
        SystemUiController.getInstance().setSystemUiColor(requireActivity())
    }

    companion object {
        /**
         * Picks the controller by isTablet and ignores the other one. The chosen controller must
         * be non-null, or IllegalArgumentException is thrown. Tablet navigation goes through
         * navigateSingleTop, while phone navigation calls navigate directly with the same action.
         */
        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTablet: Boolean
        ) {
            if (isTablet) {
                if (tabletNavController != null) {
                    navigateSingleTop(tabletNavController, R.id.action_to_edit_theme_fragment)
                } else {
                    throw IllegalArgumentException("TabletNavController is required in tablet mode")
                }
            } else {
                if (navController != null) {
                    navController.navigate(R.id.action_to_edit_theme_fragment)
                } else {
                    throw IllegalArgumentException("NavController is required in non-tablet mode")
                }
            }
        }
    }
}
