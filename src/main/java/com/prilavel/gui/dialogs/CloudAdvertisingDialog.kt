/*
 * Shows a full-width promotional dialog in a TCDialog and keeps its view binding only while that
 * dialog lives. show supplies a view factory that inflates the binding, wires both buttons and
 * applies theme colors, and a dismiss callback clears the binding again. Any fragment already
 * under the class-name tag is removed first, so repeated calls do not stack copies.
 */
package com.prilavel.gui.dialogs

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.prilavel.gui.main.settings.view.AdvantagesPageFragment
import com.prilavel.videochat.databinding.CloudAdvertisingDialogBinding
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.dialogs.tc_dialogs.elements.DialogController
import com.vc.gui.logic.ThemeChangeListener
import androidx.navigation.NavController
import unnamed.ErrorLogger
import unnamed.FragmentHostActivity

class CloudAdvertisingDialog : ThemeChangeListener {
    var _binding: CloudAdvertisingDialogBinding? = null
    /**
     * Valid only from inflation in the view factory until dismissal; outside that window, access
     * fails through ErrorLogger.
     */
    val binding: CloudAdvertisingDialogBinding
        get() = _binding ?: ErrorLogger.fail("CloudAdvertisingDialogBinding is null")

    /**
     * Reads binding, so it works only after the view factory has inflated it and before dismissal
     * clears it.
     */
    override fun setTheme() {
        binding.textviewContent.setTextColor(primaryTextColor)
        binding.root.setBackgroundColor(backgroundColor)
    }

    fun show(activity: Activity, navController: NavController) {
        val tcDialog = TCDialog()

        tcDialog.addView({ _, controller ->
            _binding = CloudAdvertisingDialogBinding.inflate(LayoutInflater.from(activity))

            binding.closeIcon.setOnClickListener { onCloseClick(tcDialog, controller, it) }
            binding.learnMoreButton.setOnClickListener {
                // Acts only while the dialog fragment is still added, so a click after removal
                // neither navigates nor dismisses.
                if (tcDialog.isAdded) {
                    AdvantagesPageFragment.navigate(navController)
                    controller.dismiss()
                }
            }

            // Runs after _binding is assigned, because setTheme reads binding and would fail while
            // it is null.
            setTheme()
            binding.root.rootView
        }, true, TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW, listOf(0, 0, 0, 0), null)

        tcDialog.addOnDismissCallback(object : DialogCallback {
            override fun onComplete(tag: String?, data: Any) {
                // Dropping the binding on dismissal releases the dialog's views, and any later
                // setTheme call fails through ErrorLogger.
                _binding = null
            }
        })

        // The cast throws ClassCastException for any other Activity type.
        val wrappedActivity = activity as FragmentHostActivity
        // Remove a previously shown instance before showing a new one
        var oldDialog = wrappedActivity.supportFragmentManager.findFragmentByTag(CloudAdvertisingDialog::class.java.name)
        if (oldDialog != null) {
            val transaction = wrappedActivity.supportFragmentManager.beginTransaction()
            transaction.remove(oldDialog)
            transaction.commit()
        }
        // Uses the same tag as the lookup above, which lets the next call find and remove this
        // dialog.
        tcDialog.show(wrappedActivity.supportFragmentManager, CloudAdvertisingDialog::class.java.name)
    }

    companion object {
        private fun onCloseClick(tcDialog: TCDialog, controller: DialogController, view: View?) {
            if (tcDialog.isAdded()) {
                controller.dismiss()
            }
        }
    }
}
