/*
 * Lets the user pick the light, dark or (on Android Q and later) system theme, choose a primary
 * color from a grid, and toggle the Christmas theme. User actions from the radio buttons and the
 * adapter callbacks go to an EditThemeViewModel shared with the parent fragment. observeViewModel
 * collects that view model's flows while the view is STARTED to update the UI, save choices to
 * PreferencesManager and trigger theme changes through ThemeHelper. setTheme recolors the
 * Christmas switch when theme updates complete or the switch is toggled.
 */
package com.prilavel.gui.fragments.edit_theme.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.prilavel.gui.fragments.edit_theme.model.ColorRecyclerAdapter
import com.prilavel.gui.fragments.edit_theme.model.EditThemeState
import com.prilavel.gui.fragments.edit_theme.view_model.EditThemeViewModel
import com.prilavel.utils.ChristmasUtil
import com.prilavel.videochat.databinding.FragmentChooseThemeBinding
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventThemeChanged
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.ThemeHelper
import com.vc.utils.convertvalues.MeasurementsHelper
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

internal class ChooseThemeFragment : Fragment(), ThemeChangeListener {

    /**
     * Scoped to the parent fragment through ownerProducer, so every child of the same parent gets
     * this same instance and its state.
     */
    private val sharedViewModel: EditThemeViewModel by viewModels(
        ownerProducer = { requireParentFragment() })

    /**
     * Only non-null between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    var _binding: FragmentChooseThemeBinding? = null

    private lateinit var preferencesManager: PreferencesManager

    val binding: FragmentChooseThemeBinding
        get() = _binding ?: error("FragmentChooseThemeBinding is null")

    /**
     * Built on first access, which must come after preferencesManager is assigned in
     * onViewCreated, because createColorAdapter reads the primary color from it.
     */
    private val adapter: ColorRecyclerAdapter by lazy(::createColorAdapter)

    private fun createColorAdapter(): ColorRecyclerAdapter {
        val primaryColor = preferencesManager.getPrimaryColor()
        return ColorRecyclerAdapter(
            primaryColor,
            ::onColorSelected,
            ::onChangeColorRequested,
            ::onColorDeleted,
        )
    }

    private fun onColorSelected(color: Int) {
        sharedViewModel.selectColorFromList(color)
    }

    private fun onChangeColorRequested() {
        sharedViewModel.setState(EditThemeState.ChangeColor)
    }

    private fun onColorDeleted(color: Int) {
        sharedViewModel.deleteColor(color)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentChooseThemeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before observeViewModel and initRecyclerView, since both reach
        // preferencesManager, directly or through the lazy adapter.
        preferencesManager = PreferencesManager.getInstance()

        observeViewModel()

        // This fully qualified com.prilavel ThemeHelper is a different class from the imported
        // com.vc ThemeHelper, which here only supplies the Themes enum.
        com.prilavel.gui.logic.ThemeHelper.getInstance().themeUpdateComplete.observe(viewLifecycleOwner) { setTheme() }

        binding.themeLightRB.configureRadioButtons(ThemeHelper.Themes.LIGHT)
        binding.themeDarkRB.configureRadioButtons(ThemeHelper.Themes.DARK)

        // Below API 29 the system radio button keeps its layout visibility and gets no listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.themeSystemRB.isVisible = true
            binding.themeSystemRB.configureRadioButtons(ThemeHelper.Themes.SYSTEM)
        }

        initChristmasSwitcher()
        initRecyclerView()
        // Called after the radio listeners are attached, so when updateSelectedTheme checks a
        // previously unchecked button, that button's listener also calls changeTheme.
        sharedViewModel.loadCurrentTheme(preferencesManager)
    }

    /**
     * When a button loses its checked state, it clears the trailing check icon, which
     * updateSelectedTheme only sets on the newly chosen button.
     */
    private fun RadioButton.configureRadioButtons(theme: ThemeHelper.Themes) {
        setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                sharedViewModel.changeTheme(theme)
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    /**
     * The check icon is tinted white for DARK and black for LIGHT or SYSTEM. SRC_ATOP paints the
     * color only where the icon is opaque.
     */
    private fun createCheckedDrawable(theme: ThemeHelper.Themes): Drawable? =
        requireContext().getDrawable(com.prilavel.videochat.R.drawable.ic_check_pressed)?.apply {
            val checkedColorFilter = PorterDuffColorFilter(
                requireContext().getColor(
                    if (theme == ThemeHelper.Themes.DARK) com.prilavel.media.R.color.TextWhiteColor
                    else com.prilavel.media.R.color.TextBlackColor
                ),
                PorterDuff.Mode.SRC_ATOP
            )
            colorFilter = checkedColorFilter
        }

    private fun initChristmasSwitcher() {
        with(binding.swChristmas) {
            // Outside the Christmas period the switch keeps its layout visibility, but its checked
            // state and listener are still set.
            if (ChristmasUtil.isChristmasTime()) {
                visibility = View.VISIBLE
            }

            // The saved state is applied before the listener is attached, so restoring it neither
            // writes preferences nor posts an event.
            isChecked = preferencesManager.isChristmasThemeTurnedOn()
            setOnCheckedChangeListener { _, isChecked ->
                preferencesManager.putIsChristmasThemeTurnedOn(isChecked)
                // Sticky posting keeps the latest event, so subscribers that register later still
                // receive it.
                EventBus.getDefault().postSticky(EventThemeChanged())
                setTheme()
            }
        }
    }

    private fun initRecyclerView(): Boolean {
        return with(binding) {
            recyclerColors.layoutManager = GridLayoutManager(requireContext(), MIN_SPAN_COUNT)
            recyclerColors.adapter = adapter
            recyclerColors.itemAnimator = null
            recyclerColors.isNestedScrollingEnabled = false

            // Deferred until after layout so the width is measured. Run earlier, the width would
            // be 0 and the grid would stay at MIN_SPAN_COUNT.
            recyclerColors.post { adjustSpanCount(this) }
        }
    }

    // Fits as many color items per row as the available width allows.
    private fun adjustSpanCount(
        binding: FragmentChooseThemeBinding,
    ) {
        val itemSizePx = MeasurementsHelper.dpToPx(COLOR_ITEM_SIZE_DP)
        val availableWidth =
            binding.recyclerColors.width - binding.recyclerColors.paddingStart - binding.recyclerColors.paddingEnd
        // Integer division. If dpToPx gives 246 px and the usable width is 1080 px, then 1080 /
        // 246 = 4 columns. A width narrower than one item gives 0, which falls back to 1.
        val spanCount = (availableWidth / itemSizePx).takeIf { it >= MIN_SPAN_COUNT } ?: MIN_SPAN_COUNT
        (binding.recyclerColors.layoutManager as GridLayoutManager).spanCount = spanCount
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The three collectors are cancelled when the view drops below STARTED and relaunched
            // on the next start, each running independently.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    sharedViewModel.colorList.collect { colors ->
                        if (colors.isEmpty()) {
                            preferencesManager.getSavedColors().apply {
                                add(0, 0)
                            }.let(sharedViewModel::setColors)
                        } else {
                            // Each non-empty emission is both shown and saved, so the stored list
                            // tracks the view model.
                            adapter.submitList(colors)
                            preferencesManager.saveColors(colors)
                        }
                    }
                }

                launch {
                    sharedViewModel.currentTheme
                        .collect { (theme, needToChangeTheme) ->
                            updateSelectedTheme(theme, needToChangeTheme)
                        }
                }

                launch {
                    sharedViewModel.selectedColor
                        .collect { color ->
                            if (color != preferencesManager.getPrimaryColor()) {
                                com.prilavel.gui.logic.ThemeHelper.getInstance().calculatePrimaryColor(color, true)
                                adapter.setSelectedColor(color)
                                com.prilavel.gui.logic.ThemeHelper.getInstance().changeTheme()
                            }
                        }
                }
            }
        }
    }

    /**
     * The track uses SRC_OUT and the thumb uses SRC_IN. Both use primaryColor while the switch is
     * on and disabledIconColor while it is off.
     */
    override fun setTheme() {
        with(binding.swChristmas) {
            setTextColor(primaryTextColor)

            if (isChecked) {
                trackDrawable.colorFilter = PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_OUT)
                thumbDrawable.colorFilter = PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)
            } else {
                trackDrawable.colorFilter =
                    PorterDuffColorFilter(disabledIconColor, PorterDuff.Mode.SRC_OUT)
                thumbDrawable.colorFilter =
                    PorterDuffColorFilter(disabledIconColor, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * Checks the matching radio button, adds the tinted check icon and saves the choice.
     * setUseSystemTheme is true only for SYSTEM. The theme is applied through ThemeHelper only
     * when needToChangeTheme is set.
     */
    private fun updateSelectedTheme(theme: ThemeHelper.Themes, needToChangeTheme: Boolean) {
        val checkedDrawable = createCheckedDrawable(theme)

        when (theme) {
            ThemeHelper.Themes.LIGHT -> {
                binding.themeLightRB.isChecked = true
                binding.themeLightRB.setCompoundDrawablesWithIntrinsicBounds(null, null, checkedDrawable, null)
                preferencesManager.setUseSystemTheme(false)
                preferencesManager.setTheme("LIGHT")
            }

            ThemeHelper.Themes.DARK -> {
                binding.themeDarkRB.isChecked = true
                binding.themeDarkRB.setCompoundDrawablesWithIntrinsicBounds(null, null, checkedDrawable, null)
                preferencesManager.setUseSystemTheme(false)
                preferencesManager.setTheme("DARK")
            }

            ThemeHelper.Themes.SYSTEM -> {
                binding.themeSystemRB.isChecked = true
                binding.themeSystemRB.setCompoundDrawablesWithIntrinsicBounds(null, null, checkedDrawable, null)
                preferencesManager.setUseSystemTheme(true)
                preferencesManager.setTheme("SYSTEM")
            }
        }

        if (needToChangeTheme) com.prilavel.gui.logic.ThemeHelper.getInstance().changeTheme()
    }

    private companion object {
        /**
         * Width of one color item in dp for the span calculation. MIN_SPAN_COUNT is both the
         * initial span count and its floor.
         */
        private const val COLOR_ITEM_SIZE_DP = 82
        private const val MIN_SPAN_COUNT = 1
    }
}
