/*
 * Dialog with a keypad that sends DTMF tones to a conference participant. Each symbol pressed in
 * TvToneDialogUI is sent through JniCommandManager as a command with the DTFM prefix, addressed to
 * the user id argument. The symbol is also appended to a StateFlow that the UI shows as the typed
 * text. Only AddSymbol actions have any effect.
 */
package com.prilavel.tv.gui.model.participants_menu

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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.vc.gui.compose.PrilavelTheme
import com.vc.jnilib.command.JniCommandManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TvToneDialog : DialogFragment() {

    companion object {
        /**
         * Prefix placed before each symbol, so pressing 5 sends "#dtmf:5".
         */
        const val DTFM = "#dtmf:"
    }

    /**
     * Reuses the argument key of TvConferenceInterlocutorsMenu, so the caller must store the id
     * under that key.
     */
    private val userId get() = requireArguments().getString(TvConferenceInterlocutorsMenu.USER_ID_KEY)

    /**
     * Collects every sent symbol for display. It starts empty and is not cleared while the dialog
     * lives.
     */
    val _toneText = MutableStateFlow("")

    private val onAction: (DialerAction) -> Unit = { action ->
        when (action) {
            is DialerAction.AddSymbol -> {
                // The command is sent first and the shown text is updated afterwards.
                JniCommandManager.GetInstance().SendCommand(userId, DTFM + action.symbol)
                lifecycleScope.launch {
                    _toneText.update { value -> value + action.symbol }
                }
            }
            else -> {}
        }
    }


    @Composable
    private fun renderContent() {
        // Without an id nothing is rendered, and the dialog is not dismissed.
        userId?.let {
            val toneText by _toneText.collectAsState()

            TvToneDialogUI(
                it,
                toneText,
                10,
                onAction
            )
        }
    }

    @Composable
    private fun renderThemedContent() {
        PrilavelTheme(true) {
            renderContent()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Transparent window background with a centered window, unlike the side-docked participant
        // menu.
        val backdrop = GradientDrawable()
        backdrop.setColor(ColorStateList.valueOf(Color.TRANSPARENT))
        dialog?.window?.setBackgroundDrawable(backdrop)

        val params = WindowManager.LayoutParams()
        params.gravity = Gravity.CENTER
        dialog?.window?.attributes = params

        return ComposeView(requireContext()).apply {
            setContent {
                renderThemedContent()
            }
        }
    }
}
