/*
 * Lets the user pick a primary colour on a wheel, preview it live, and then apply or discard it.
 * Every picker movement is sent as a preview to the view model shared with the parent fragment.
 * Apply and cancel both return that model to EditThemeState.ChangeTheme; apply commits the colour
 * only when it differs from the stored one, and cancel recomputes the theme from the stored
 * colour.
 */
package com.prilavel.gui.fragments.edit_theme.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.prilavel.gui.fragments.edit_theme.model.EditThemeState
import com.prilavel.gui.fragments.edit_theme.view_model.EditThemeViewModel
import com.prilavel.gui.logic.ThemeHelper
import com.prilavel.videochat.databinding.FragmentEditColorBinding
import com.vc.data.preference.PreferencesManager
import com.vc.gui.logic.ThemeChangeListener

class EditColorFragment : Fragment(), ThemeChangeListener {
    var _binding: FragmentEditColorBinding? = null
    val binding: FragmentEditColorBinding
        get() = _binding ?: error("FragmentEditColorBinding is null")


    /**
     * Scoped to the parent fragment, so sibling fragments see the same state and preview colour.
     */
    private val sharedViewModel: EditThemeViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private lateinit var preferencesManager: PreferencesManager


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentEditColorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding throws until the next onCreateView, and the old view hierarchy is no
        // longer held.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preferencesManager = PreferencesManager.getInstance()
        binding.apply {
            colorPicker.subscribe{ color, _ ->
                sharedViewModel.setPrimaryColorPreview(color)
            }
            applyColorBtn.setOnClickListener {
                sharedViewModel.setState(EditThemeState.ChangeTheme)
                val color = colorPicker.color
                // Skips the commit when the chosen colour equals the saved one, so applying an
                // unchanged colour only closes the picker state.
                if (color != preferencesManager.primaryColor)
                sharedViewModel.selectColorWheelColor(color)
            }
            // Nullable because cancelColorBtn exists only in some layout variants; where it is
            // absent, no cancel listener is set.
            cancelColorBtn?.setOnClickListener{
                sharedViewModel.setState(EditThemeState.ChangeTheme)
                ThemeHelper.getInstance().calculatePrimaryColor(preferencesManager.primaryColor, true)
            }
        }
        ThemeHelper.getInstance().themeUpdateComplete.observe(viewLifecycleOwner){
            setTheme()
        }
    }

    override fun setTheme() {
        binding.apply {
            // toHexString prints the full ARGB value in lowercase without padding, so opaque red
            // 0xFFFF0000 shows as #ffff0000.
            colorSelected.text = "#${Integer.toHexString(primaryColor)}"
            colorSelected.setTextColor(primaryTextColor)
            colorTitle.setTextColor(primaryColor)
            applyColorBtn.setTextColor(primaryColor)
            cancelColorBtn?.setTextColor(primaryTextColor)
            container.setBackgroundColor(backgroundColor)
        }
    }

}
