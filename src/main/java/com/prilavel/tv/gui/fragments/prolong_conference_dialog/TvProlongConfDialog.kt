/*
 * Shows a dialog fragment pinned to the right side of the screen, whose Compose content offers a
 * fixed list of extension durations. Choosing one dismisses the dialog and asks the engine to
 * prolong the current conference by that item's value. Dismissing without a choice sends nothing.
 * onCreateView styles the window and returns a ComposeView that wraps the shared dialog composable
 * in the app theme.
 */
package com.prilavel.tv.gui.fragments.prolong_conference_dialog

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.logic.ProlongConferenceItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.FSM
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper

class TvProlongConfDialog : DialogFragment(), ThemeChangeListener {
    /**
     * Built on first access, which happens during composition after the fragment is attached, so
     * requireContext() succeeds. The numbers match each label's duration in seconds, e.g. 900 = 15
     * × 60.
     */
    private val items by lazy {
        listOf(
            ProlongConferenceItem(
                900,
                requireContext().getString(R.string.str_15_minutes)
            ),
            ProlongConferenceItem(
                1800,
                requireContext().getString(R.string.str_30_minutes)
            ),
            ProlongConferenceItem(
                3600,
                requireContext().getString(R.string.str_1_hour)
            ),
            ProlongConferenceItem(
                7200,
                requireContext().getString(R.string.str_2_hours)
            )
        )
    }

    private fun dismissDialog() {
        dismiss()
    }

    private fun prolongConference(time: Int) {
        // Dismisses first, then passes the chosen value and the current conference id read from
        // FSM to the engine.
        dismiss()
        VCEngine.getManagers().appLogic.jniManager.ProlongConference(
            FSM.GetConferenceId(),
            time
        )
    }

    @Composable
    private fun themedContent() {
        PrilavelTheme(
            true
        ) {
            showContent()
        }
    }

    @Composable
    private fun showContent() {
        TvProlongConfDialogCompose(
            items = items,
            onItemClick = ::prolongConference,
            onDismiss = ::dismissDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // A transparent window background leaves only the composed content visible.
        val bg = GradientDrawable()
        bg.color = ColorStateList.valueOf(Color.TRANSPARENT)
        this.dialog?.window?.setBackgroundDrawable(bg)
        // A fresh LayoutParams replaces every window attribute, not only gravity and offset. With
        // Gravity.END, x is an inset from the right edge, here 24 dp converted to pixels.
        val lp = WindowManager.LayoutParams()
        lp.gravity = Gravity.END
        lp.x = MeasurementsHelper.dpToPx(24)
        this.dialog?.window?.attributes = lp
        return ComposeView(requireContext()).apply { setContent { themedContent() } }
    }
}
