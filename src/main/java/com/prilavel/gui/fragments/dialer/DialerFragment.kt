/*
 * Shows a full-screen dialer that opens and closes with a circular reveal centred on coordinates
 * passed in its arguments, and lists phone entries from an activity-scoped DialerViewModel. Both
 * the number typed in the child footer fragment and the toolbar search text go to
 * viewModel.makeQuery, and the model's phonesList, searchResults and state LiveData drive the
 * adapter, the empty-results layout and the progress bar. A back press, a toolbar navigation click
 * or a closeDialer emission plays the reverse reveal, which ends by closing the tablet right panel
 * or popping the phone back stack. The typed number is saved to the view model on pause and
 * written back from savedNumber while resumed.
 */
package com.prilavel.gui.fragments.dialer

import android.Manifest
import android.animation.Animator
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.core.view.doOnAttach
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.fragments.FragmentDialerFooter
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentDialerBinding
import com.vc.data.contacts.abitems.ABPhoneItem
import com.vc.gui.logic.ScreenValueGetter
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.OnSwipeTouchListener
import com.vc.gui.views.StyledSearchView
import kotlinx.coroutines.launch
import unnamed.ErrorLogger

class DialerFragment : Fragment(), FragmentDialerFooter.OnDialogFooterListener, ThemeChangeListener {
    private var _binding: FragmentDialerBinding? = null
    /**
     * Throws IllegalStateException whenever it is read after onDestroyView has nulled _binding or
     * before onCreateView has set it.
     */
    private val binding get() = _binding ?: error("FragmentDialerBinding == null")

    private lateinit var mSearchView: StyledSearchView
    /**
     * Id of the only item this fragment adds to the menu.
     */
    private val MENU_SEARCH_ITEM_ID = 1

    private lateinit var phoneListAdapter: ItemsListAdapter

    private var isPortraitOrientation = true
    /**
     * Assigned only by setFooterVisibility(true), so onPause, showAnimation, the call handlers and
     * the savedNumber collector all rely on that call having run first.
     */
    lateinit var dialerFooter: FragmentDialerFooter
    /**
     * Records whether the footer fragment was last added (true) or removed (false); it starts
     * true, so the first initFooter call shows the footer.
     */
    var isFooterVisible = true

    /**
     * Centre of the circular reveal in pixels, read from the arguments in onCreateView.
     */
    var animationX = 0
    var animationY = 0

    lateinit var viewModel: DialerViewModel

    private fun initActionBarView() {
        // The toolbar becomes the support action bar only under MainActivity; under any other host
        // it keeps just its own listener and icons.
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).setSupportActionBar(binding.toolbarDialer)
            (requireActivity() as MainActivity).supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                title = ""
            }
        }

        binding.toolbarDialer.setNavigationOnClickListener {
            // The listener is cleared first, so a second tap during the 300 ms closing reveal
            // cannot start another close.
            binding.toolbarDialer.setNavigationOnClickListener(null)
            showAnimation(true)
        }
        // This tinted icon is the collapse icon shown while the search action view is expanded.
        val backIcon = requireContext().getDrawable(R.drawable.ic_back)
        backIcon?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(headerElementsColor, BlendModeCompat.SRC_IN)
        binding.toolbarDialer.collapseIcon = backIcon

        // Search is offered only in portrait, so in landscape no menu provider is added.
        if (isPortraitOrientation) {
            initSearchView()
        }
    }

    private fun initFooter() {
        binding.btnFloating.setOnClickListener { showFooter(it) }

        // In landscape the footer is always shown, because the swipe and search paths that hide it
        // only act in portrait.
        if (!isPortraitOrientation) isFooterVisible = true
        setFooterVisibility(isFooterVisible)
    }

    private fun showFooter(view: View) = setFooterVisibility(true)

    private fun initSearchView() {
        // Bound to the view lifecycle at RESUMED, so the menu item is added on each resume and
        // removed below that state, and onCreateMenu builds a new StyledSearchView each time.
        requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    val searchIcon = requireContext().getDrawable(com.prilavel.media.R.drawable.ic_search)
                    searchIcon?.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(headerElementsColor, BlendModeCompat.SRC_IN)

                    val searchMenuItem = menu.add(Menu.NONE, MENU_SEARCH_ITEM_ID, Menu.NONE, com.prilavel.media.R.string.menu_search_title)
                        .setIcon(searchIcon)
                    // COLLAPSE_ACTION_VIEW makes the item expand into mSearchView, which fires the
                    // expand listener below.
                    searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)

                    mSearchView = StyledSearchView(requireContext())
                    searchMenuItem.actionView = mSearchView

                    searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                            // Expanding search hides both the footer and the floating button,
                            // leaving the list the full height.
                            if (isFooterVisible) setFooterVisibility(false)

                            binding.btnFloating.visibility = View.GONE

                            return true
                        }

                        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                            binding.btnFloating.visibility = View.VISIBLE

                            // Collapsing is the only path here that clears the query; the text
                            // listeners below skip empty strings.
                            viewModel.resetQuery()

                            return true
                        }
                    })

                    mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                        override fun onQueryTextSubmit(query: String): Boolean {
                            // An empty submit is ignored rather than sent as a query.
                            if (query.isNotEmpty()) viewModel.makeQuery(query)

                            return true
                        }

                        override fun onQueryTextChange(newText: String): Boolean {
                            // Deleting all text sends no query, so the last non-empty query stays
                            // in effect until the search view collapses.
                            if (newText.isNotEmpty()) viewModel.makeQuery(newText)

                            return true
                        }
                    })
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    // Returning false leaves the selection unhandled; the search item works
                    // through its action view instead.
                    return false
                }

                override fun onPrepareMenu(menu: Menu) = Unit

                override fun onMenuClosed(menu: Menu) = Unit
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    /**
     * setupRecyclerView creates phoneListAdapter, which the observers in observeViewModel use, so
     * initUi must run first.
     */
    private fun initUi() {
        initActionBarView()
        setupRecyclerView()
        initFooter()
        setTheme()
    }

    /**
     * True only when both READ_CONTACTS and WRITE_CONTACTS are granted.
     */
    private fun isContactPermissionsGranted() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED

    private fun observeViewModel() {
        viewModel.phonesList.observe(viewLifecycleOwner) {
            onPhonesListChanged(it)
        }
        viewModel.searchResults.observe(viewLifecycleOwner) {
            onSearchResultsChanged(it)
        }
        viewModel.state.observe(viewLifecycleOwner) {
            onDialerStateChanged(it)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Collected only while resumed, and empty values are skipped, so an empty saved
                // number never clears what the footer already shows.
                viewModel.savedNumber.collect {
                    if (it.isNotEmpty()) dialerFooter.number = it
                }
            }
        }

        // The value read here is discarded, and the read happens only when both contact
        // permissions are granted.
        if (isContactPermissionsGranted()) viewModel.t9Trie
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each emission starts the closing reveal.
                viewModel.closeDialer.collect { showAnimation(true) }
            }
        }
    }

    /**
     * Hands the adapter a copy, so later changes to the model's list object do not change what the
     * adapter was given.
     */
    private fun onPhonesListChanged(items: List<ABPhoneItem>) = phoneListAdapter.submitList(items.toList())

    private fun onSearchResultsChanged(items: List<ABPhoneItem>) {
        // Results that arrive when the state is not Search are ignored, and the full list is shown
        // from the top instead, for example after search has been collapsed.
        val isSearch = viewModel.state.value is Search
        if (isSearch) {
            binding.noSearchResultsLayout.visibility = if (items.isNotEmpty()) View.GONE else View.VISIBLE
            phoneListAdapter.submitList(items)
        } else {
            val phonesList = viewModel.phonesList.value
            phoneListAdapter.submitList(phonesList?.toList())
            binding.phonesList.scrollToPosition(0)
        }
    }

    /**
     * In the Search state visibility is left to onSearchResultsChanged, which shows or hides the
     * empty-results layout.
     */
    private fun onDialerStateChanged(dialerState: DialerState) {
        when (dialerState) {
            Default -> {
                binding.noSearchResultsLayout.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
            }
            Loading -> {
                binding.noSearchResultsLayout.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }
            is Search -> Unit
        }
    }

    private fun setupBackPressedCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Disabling the callback first sends a second back press during the close
                    // animation to the next handler instead of restarting the reveal.
                    isEnabled = false
                    showAnimation(true)
                }
            }
        )
    }

    private fun setupCallClickListener() {
        phoneListAdapter.onCallClickListener = { item -> makeCallForItem(item) }
    }

    private fun makeCallForItem(item: ABPhoneItem) {
        viewModel.makeCall(requireActivity(), item)
        // The footer number is cleared after a call, which also means onPause then saves an empty
        // number.
        dialerFooter.number = ""
    }

    private fun setupRecyclerView() {
        phoneListAdapter = ItemsListAdapter()

        val manager = LinearLayoutManager(requireContext()).apply {
            orientation = RecyclerView.VERTICAL
        }

        binding.phonesList.apply {
            layoutManager = manager
            adapter = phoneListAdapter
            // Swiping up on the list in portrait trades the footer for the floating button; in
            // landscape the footer stays.
            setOnTouchListener(object : OnSwipeTouchListener(requireContext()) {
                override fun onSwipeTop() {
                    super.onSwipeTop()
                    if (isFooterVisible && isPortraitOrientation) {
                        binding.btnFloating.visibility = View.VISIBLE
                        setFooterVisibility(false)
                    }
                }
            })
        }
        setupCallClickListener()
    }

    /**
     * Waits until the container is attached and about to draw so the reveal runs on a laid-out
     * view; the radius is half the screen height, e.g. 2000 px gives 1000, growing from 0 to 1000
     * on open and shrinking from 1000 to 0 when reverse is true.
     */
    fun showAnimation(reverse: Boolean) {
        with(binding.container) {
            doOnAttach { viewGroup ->
                viewGroup.doOnPreDraw { view ->
                    if (view.isAttachedToWindow && isAdded) {
                        activity?.let { activity ->
                            val finalRadius = ScreenValueGetter.getScreenHeight(activity.window.windowManager) / 2f

                            if (reverse) {
                                // Clearing before closing makes the onPause that follows save an
                                // empty number rather than the typed one.
                                dialerFooter.number = ""
                            }

                            ViewAnimationUtils.createCircularReveal(
                                view,
                                animationX,
                                animationY,
                                if (reverse) finalRadius else 0f,
                                if (reverse) 0f else finalRadius
                            ).apply {
                                if (reverse) {
                                    addListener(object : Animator.AnimatorListener {
                                        override fun onAnimationStart(animator: Animator) = Unit
                                        override fun onAnimationCancel(animator: Animator) = Unit
                                        override fun onAnimationRepeat(animator: Animator) = Unit
                                        override fun onAnimationEnd(animator: Animator) {
                                            // The end callback can arrive after the view is gone,
                                            // so it acts only while the fragment is added and its
                                            // view lifecycle is not DESTROYED.
                                            if (isAdded && viewLifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                                                // Hidden so the container is not drawn at full size
                                                // again once the reveal clip ends.
                                                view.visibility = View.GONE
                                                (activity as? MainActivity)?.let { mainActivity ->
                                                    if (mainActivity.isTabletMode()) {
                                                        // In tablet mode the dialer is shown in the right
                                                        // panel, and otherwise it is popped from the
                                                        // NavHostFragment in fragment_container.
                                                        mainActivity.closeRightPanelFragment()
                                                    } else {
                                                        (
                                                            mainActivity.supportFragmentManager.findFragmentById(R.id.fragment_container)
                                                                as? NavHostFragment
                                                            )?.navController?.popBackStack()
                                                    }
                                                }
                                            }
                                        }
                                    })
                                }
                            }.apply {
                                // Both the opening and the closing reveal last 300 ms.
                                duration = 300
                                start()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCallClick(phone: String) {
        // The footer's raw text is normalised before the call, and the third argument is passed as
        // an empty string.
        viewModel.makeCall(requireActivity(), DialerPhoneUtils.getNormalizePhoneNumber(phone), "")
        dialerFooter.number = ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws if no arguments were set, and getInt returns 0 for a missing
        // key, which would centre the reveal at the container's top-left corner.
        animationX = requireArguments().getInt(dialerButtonX)
        animationY = requireArguments().getInt(dialerButtonY)

        // Scoped to the activity, so the model and its saved number outlive this fragment's view
        // and are shared with other fragments in the same activity.
        viewModel = ViewModelProvider(requireActivity())[DialerViewModel::class]

        _binding = FragmentDialerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held; any later access through
        // binding throws.
        _binding = null
    }

    /**
     * Every change to the footer number runs a new query.
     */
    override fun onNumberChange(number: String) = viewModel.makeQuery(number)

    override fun onPause() {
        super.onPause()

        // Saved on each pause and shown again through the savedNumber collector once resumed.
        val number = dialerFooter.number
        viewModel.saveNumber(number)
    }

    override fun onStart() {
        super.onStart()

        val activity = requireActivity()
        // On phones the activity app bar is hidden while the dialer is started, and onStop shows
        // it again.
        if (activity is MainActivity && !activity.isTabletMode()) activity.hideAppBar()
    }

    override fun onStop() {
        super.onStop()

        (requireActivity() as? MainActivity)?.takeIf { !it.isTabletMode() }?.showAppBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Orientation must be known before initUi, because initActionBarView and initFooter branch
        // on it.
        isPortraitOrientation = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // The opening reveal plays only on a fresh creation, not when the fragment is restored
        // from saved state.
        if (savedInstanceState == null) {
            showAnimation(false)
        }

        initUi()
        observeViewModel()
        setupBackPressedCallback()
    }

    /**
     * Passing true builds a new footer seeded with the current query value, which may be null, and
     * replaces whatever is in fragmentContainer; passing false removes the last footer built. Both
     * transactions are committed asynchronously.
     */
    fun setFooterVisibility(isFooterVisible: Boolean) {
        this.isFooterVisible = isFooterVisible
        if (this.isFooterVisible) {
            binding.btnFloating.visibility = View.GONE
            dialerFooter = FragmentDialerFooter.getInstance(viewModel.query.value, this)
            childFragmentManager.beginTransaction().apply {
                replace(binding.fragmentContainer.id, dialerFooter, null)
                commit()
            }
        } else {
            childFragmentManager.beginTransaction().apply {
                remove(dialerFooter)
                commit()
            }
        }
    }

    override fun setTheme() {
        binding.btnFloating.drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                requireActivity().getColor(com.prilavel.media.R.color.TextWhiteColor),
                BlendModeCompat.SRC_IN
            )
        binding.toolbarTitle.setTextColor(secondaryTextColor)
        binding.toolbarDialer.apply {
            setBackgroundColor(backgroundColor)
            val drawable = requireContext().getDrawable(com.prilavel.media.R.drawable.ic_close_24)
            // The close icon is tinted only on API 29 and later; below that it keeps its drawable
            // colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable?.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(secondaryTextColor, BlendModeCompat.SRC_IN)
            }
            navigationIcon = drawable
        }
        binding.container.setBackgroundColor(backgroundColor)
        binding.phonesList.setBackgroundColor(backgroundColor)
        binding.progressBar.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(disabledIconColor, BlendModeCompat.SRC_IN)
    }

    companion object {
        /**
         * Argument keys for the reveal centre, written by navigate and read in onCreateView.
         */
        private const val dialerButtonX = "dialerButtonX"
        private const val dialerButtonY = "dialerButtonY"

        /**
         * Picks the tablet controller with navigateSingleTop or the normal controller with
         * navigate, and logs an error instead of navigating when the needed controller is null.
         */
        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTabletMode: Boolean,
            x: Int,
            y: Int
        ) {
            val args = bundleOf(
                dialerButtonX to x,
                dialerButtonY to y
            )
            if (isTabletMode) {
                tabletNavController?.navigateSingleTop(R.id.dialerFragment, args, true)
                    ?: ErrorLogger.log("TabletNavController is required in tablet mode")
            } else {
                navController?.navigate(R.id.dialerFragment, args) ?: ErrorLogger.log("NavController is required in non-tablet mode")
            }
        }
    }
}
