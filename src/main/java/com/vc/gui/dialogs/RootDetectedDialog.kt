/*
 * Shows a one-button alert saying the device is rooted. The close button has no callback, so
 * dismissing the alert changes nothing else.
 */
package com.vc.gui.dialogs

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.prilavel.media.R
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener

class RootDetectedDialog : ThemeChangeListener {

    fun show(activity: Activity) {
        val dialog = TCDialog()
        dialog.addTitle(R.string.alert).addMessage(R.string.root_detected).addMessage(R.string.use_with_root_anyway)
            .addPositiveButton(activity.getString(R.string.close), primaryColor, backgroundColor, null)
        // The cast throws ClassCastException if the activity is not a FragmentActivity.
        dialog.show((activity as FragmentActivity).supportFragmentManager, RootDetectedDialog::class.java.name)
    }
}
