/*
 * Shows a dialog in which the user picks how long to extend the current conference and then sends
 * that choice to the native layer. show builds a TCDialog whose view factory inflates the layout,
 * attaches a ListPopupWindow dropdown to the spinner text view, and applies the theme colors.
 * These steps follow the inflate because both read the binding through getBinding. Tapping a row
 * stores it in selectedItem, and the positive button passes its duration to ProlongConference
 * together with FSM.GetConferenceId(). Both the positive callback and the dismiss callback reset
 * _binding to null.
 */
package com.vc.gui.dialogs

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListPopupWindow
import com.prilavel.media.R
import com.prilavel.media.databinding.ProlongDialogLayoutBinding
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.dialogs.tc_dialogs.elements.DialogController
import com.vc.gui.logic.ProlongConferenceItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.adapters.ProlongConferenceListPopupWindowAdapter
import com.vc.jnilib.FSM
import java.util.Objects
import unnamed.ErrorHelper
import androidx.appcompat.app.AppCompatActivity
import unnamed.JniManagerProvider

/**
 * selectedItem stays null until a row is tapped. Because it is not cleared on dismiss, the same
 * instance remembers its last choice.
 */
class ProlongConferenceDialog : ThemeChangeListener {

    /**
     * _binding is non-null only from the inflate in the view factory until either the positive
     * callback or the dismiss callback runs.
     */
    var _binding: ProlongDialogLayoutBinding? = null
    private var selectedItem: ProlongConferenceItem? = null
    private var adapter: ProlongConferenceListPopupWindowAdapter? = null
    private var items: List<ProlongConferenceItem> = emptyList()

    /**
     * Builds the fixed options in display order, each a duration in seconds paired with its
     * localized title: 900 is 15 minutes, 1800 is 30 minutes, 3600 is 1 hour and 7200 is 2 hours.
     */
    private fun getItems(context: Context): List<ProlongConferenceItem> {
        return listOf(
            ProlongConferenceItem(
                PROLONG_FOR_900_SECONDS,
                Objects.requireNonNull(context.getString(R.string.str_15_minutes))
            ),
            ProlongConferenceItem(
                PROLONG_FOR_1800_SECONDS,
                Objects.requireNonNull(context.getString(R.string.str_30_minutes))
            ),
            ProlongConferenceItem(
                PROLONG_FOR_3600_SECONDS,
                Objects.requireNonNull(context.getString(R.string.str_1_hour))
            ),
            ProlongConferenceItem(
                PROLONG_FOR_7200_SECONDS,
                Objects.requireNonNull(context.getString(R.string.str_2_hours))
            )
        )
    }

    /**
     * Must run after _binding is set, since the anchor comes from getBinding()!!. Each call
     * creates a new popup and adapter, and the adapter receives a mutable copy of items.
     */
    private fun setupListPopupWindow(activity: AppCompatActivity) {
        val listPopupWindow = ListPopupWindow(activity)
        items = getItems(activity)
        adapter = ProlongConferenceListPopupWindowAdapter(activity, items.toMutableList())
        listPopupWindow.setAdapter(adapter)
        listPopupWindow.anchorView = getBinding()!!.tvProlongTimeSpinner
        setupListeners(listPopupWindow, adapter!!)
    }

    private fun setupListeners(
        listPopupWindow: ListPopupWindow,
        adapter: ProlongConferenceListPopupWindowAdapter
    ) {
        // Each tap on the spinner toggles the popup, opening it when hidden and closing it when
        // showing.
        getBinding()!!.tvProlongTimeSpinner.setOnClickListener {
            if (!listPopupWindow.isShowing) {
                listPopupWindow.show()
            } else {
                listPopupWindow.dismiss()
            }
        }
        listPopupWindow.setOnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
            selectedItem = adapter.getItem(position)
            if (selectedItem != null) {
                getBinding()!!.tvProlongTimeSpinner.text = selectedItem!!.title
            }
            listPopupWindow.dismiss()
        }
    }

    /**
     * Returns the live binding. When it is null, the method reports through ErrorHelper.fail and,
     * if that returns, yields null, so callers using !! then throw NullPointerException.
     */
    fun getBinding(): ProlongDialogLayoutBinding? {
        _binding?.let { return it }
        ErrorHelper.fail("ProlongDialogLayoutBinding is null")
        return null
    }

    /**
     * Colors the spinner tint with primaryColor, the texts with primaryTextColor and the main
     * layout with backgroundColor. It needs a live binding.
     */
    override fun setTheme() {
        getBinding()!!.tvProlongTimeSpinner.backgroundTintList =
            ColorStateList.valueOf(primaryColor)
        getBinding()!!.extendingConferenceTitle.setTextColor(primaryTextColor)
        getBinding()!!.extendingConferenceDescription.setTextColor(primaryTextColor)
        getBinding()!!.mainLayout.setBackgroundColor(backgroundColor)
        getBinding()!!.tvProlongTimeSpinner.setTextColor(primaryTextColor)
    }

    fun show(activity: AppCompatActivity) {
        val TCDialog = TCDialog().addView({
            context: Context, controller: DialogController ->
            _binding = ProlongDialogLayoutBinding.inflate(LayoutInflater.from(activity))
            setupListPopupWindow(activity)
            setTheme()
            getBinding()!!.root.rootView
        }, true, TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW, arrayOf(0, 0, 0, 0).toList(), null)
        TCDialog.addPositiveButton(
            R.string.extend,
            primaryColor,
            primaryColor,
            object : DialogCallback {
                override fun onComplete(
                    tag: String?, permissions: Any
                ) {
                    // With no row chosen, pressing extend only closes the dialog and sends no
                    // request.
                    if (selectedItem != null) {
                        JniManagerProvider.getJniManager().ProlongConference(FSM.GetConferenceId(), selectedItem!!.duration)
                    }
                    _binding = null
                    TCDialog.dismiss()
                }
            }
        ).addNegativeButton(R.string.cancel).addOnDismissCallback(object : DialogCallback {
            override fun onComplete(
                tag: String?, permissions: Any
            ) {
                // Covers cancel and any other dismissal, so the binding is dropped even when the
                // positive button is never pressed.
                _binding = null
            }
        }).show(activity.supportFragmentManager, ProlongConferenceDialog::class.java.name)
    }

    companion object {
        /**
         * These durations are in seconds and go to ProlongConference unchanged.
         */
        private const val PROLONG_FOR_900_SECONDS = 900
        private const val PROLONG_FOR_1800_SECONDS = 1800
        private const val PROLONG_FOR_3600_SECONDS = 3600
        private const val PROLONG_FOR_7200_SECONDS = 7200
    }
}
