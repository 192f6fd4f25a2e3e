/*
 * Shows a placeholder message in a tablet's right panel, styled with secondary colors, and keeps
 * its text in step with RightPanelViewModel. The view model is scoped to the activity, so other
 * fragments of that activity share the same instance and can change the text.
 */
package com.prilavel.gui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prilavel.videochat.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.DrawableHelper
import kotlinx.coroutines.launch

class TabletRightPanelPlaceholderFragment: Fragment(R.layout.fragment_tablet_right_panel_placeholder), ThemeChangeListener {

    private val viewModel: RightPanelViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvSelectOption = view.findViewById<TextView>(R.id.tv_select_option)
        DrawableHelper.changeSolidColor(tvSelectOption, secondaryMainColor)
        tvSelectOption.setTextColor(secondaryTextColor)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and is cancelled when it
            // stops. The StateFlow hands over its current value on each restart, so the label
            // catches up after returning to the foreground.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.placeholderText.collect { text ->
                    tvSelectOption.text = text
                }
            }
        }
    }
}
