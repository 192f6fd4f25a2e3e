/*
 * Offers two buttons that send a system broadcast, with either the sleep or the reboot action,
 * through the engine's application context. Each instance builds its dialog once, when the object
 * is constructed. show() attaches a dismiss callback only if addOnDismissCallback was called
 * earlier, then shows the dialog through the activity's support fragment manager.
 */
package com.prilavel.gui.dialogs

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.prilavel.media.R
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.dialogs.tc_dialogs.elements.ButtonIcon
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import com.vc.utils.TextValue

class SleepOrRebootDialog : ThemeChangeListener {
    /**
     * Stays uninitialized unless addOnDismissCallback is called, so show() checks isInitialized
     * before using it.
     */
    private lateinit var dismissCallback: DialogCallback
    private val dialog = TCDialog(48).apply {
        // Both buttons use HALF_TO_HALF gravity and the same spacing list. They differ only in
        // icon, bottomSpace colour and the broadcast action they send.
        addCustomButton(
            TextValue.TextResource(R.string.btn_sleep),
            TCBaseDialog.GravityParams.HALF_TO_HALF,
            arrayListOf(8, 16, 8, 8),
            ButtonIcon(R.drawable.ic_sleep, 0),
            bottomSpace = primaryColor,
            onClick = object : DialogCallback {
                override fun onComplete(key: String?, value: Any) {
                    Intent("com.vhd.system.SLEEP").apply {
                        VCEngine.appInfo().appCtx.sendBroadcast(this)
                    }
                }
            }
        ).addCustomButton(
            TextValue.TextResource(R.string.btn_reboot),
            TCBaseDialog.GravityParams.HALF_TO_HALF,
            arrayListOf(8, 16, 8, 8),
            icon = ButtonIcon(R.drawable.ic_reboot, iconPadding = 4),
            bottomSpace = fourthAccentColor,
            onClick = object : DialogCallback {
                override fun onComplete(key: String?, value: Any) {
                    Intent("com.vhd.system.REBOOT").apply {
                        VCEngine.appInfo().appCtx.sendBroadcast(this)
                    }
                }
            }
        )
    }

    /**
     * Only stores the callback, which reaches the dialog when show() runs. Calling this after
     * show() does not affect that showing.
     */
    fun addOnDismissCallback(onDismissCallback: DialogCallback) {
        this.dismissCallback = onDismissCallback
    }

    fun show(activity: Activity) {
        if (::dismissCallback.isInitialized) dialog.addOnDismissCallback(dismissCallback)
        // The activity must be a FragmentActivity; otherwise the cast throws a ClassCastException.
        dialog.show((activity as FragmentActivity).supportFragmentManager, javaClass.name)
    }
}
