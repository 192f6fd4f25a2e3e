package com.prilavel.gui.logic

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.pincode.model.EnterPasswordScreen
import com.prilavel.gui.pincode.model.PinCodeStorage
import com.prilavel.gui.pincode.view.activity.PinCodeActivity
import com.vc.data.preference.PreferencesManager

/**
 * The toolbar is unused; the item shows only when a PIN is stored and PIN lock is enabled.
 */
fun isLockItemVisible(toolbar: MaterialToolbar): Boolean {
    val pref = PreferencesManager.getInstance()
    val storage = PinCodeStorage(pref)
    return storage.isPinSet() && pref.isPinCodeEnable
}

fun onLockItemClick(toolbar: MaterialToolbar): Boolean {
    val context = toolbar.context
    if (context != null) {
        // Marks the app locked before showing the password screen.
        PreferencesManager.getInstance().putIsAppLocked(true)
        PinCodeActivity.launch(context, EnterPasswordScreen)
    }
    // Always reports the click as handled, even without a context.
    return true
}
