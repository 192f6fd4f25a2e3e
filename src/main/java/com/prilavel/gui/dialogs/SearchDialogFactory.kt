/*
 * Builds and shows a dialog that asks the user to confirm clearing the search history. onClear
 * runs only when the Clear button is tapped; Cancel closes the dialog with no callback.
 */
package com.prilavel.gui.dialogs

import androidx.fragment.app.FragmentManager
import com.prilavel.media.R
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.TextValue

object SearchDialogFactory : ThemeChangeListener {

    fun showClearSearchHistoryDialog(fragmentManager: FragmentManager, onClear: Function0<Unit>) {
        TCDialog().run {
            addTitle(R.string.title_agree)
            addMessage(R.string.clear_search_history_confirm)
            // Clear goes under the previous element, aligned right, and is the only element in
            // this dialog that calls back.
            addCustomButton(
                textValue = TextValue.TextResource(R.string.btn_clear),
                gravityParams = TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_RIGHT,
                padding = secondAccentColor,
                bottomSpace = secondAccentColor,
                onClick = object : DialogCallback {
                    override fun onComplete(key: String?, value: Any) {
                        onClear()
                    }
                }
            )
            addNegativeButton(R.string.cancel)
            // The class name serves as the fragment tag.
            show(fragmentManager, SearchDialogFactory::class.java.name)
        }
    }
}
