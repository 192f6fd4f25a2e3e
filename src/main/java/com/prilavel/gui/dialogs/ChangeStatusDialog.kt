/*
 * Lets the user edit their extended status description in a dialog. show builds a TextWatcher that
 * strips newlines and adds an edit field, pre-filled with the current description and capped at
 * MAX_EDITTEXT_LENGHT characters. On save, the callback sends the new text through both
 * SetExtStatus and UpdateStatus under the "status_description" key, reusing the current presence
 * status, then hides the keyboard. The activity must be a FragmentHostActivity, because the dialog
 * is shown through its support fragment manager.
 */
package com.prilavel.gui.dialogs

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import com.google.android.material.textfield.TextInputLayout
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.vc.data.contacts.MyProfile
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.data.VariantData
import com.vc.model.VCEngine
import com.vc.utils.LibUtils
import unnamed.FragmentHostActivity
import unnamed.JniManagerProvider

class ChangeStatusDialog : ThemeChangeListener {

    companion object {
        /**
         * Passed as the maximum length to the edit field, so a description holds at most 256
         * characters.
         */
        const val MAX_EDITTEXT_LENGHT = 256
    }

    /**
     * The window token comes from the window of the activity that CommonToolbarMethods.unwrap gets
     * from the context. hideSoftInputFromWindow needs that token to dismiss the keyboard.
     */
    private fun hideKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(CommonToolbarMethods.unwrap(context).window.decorView.windowToken, 0)
    }

    fun show(activity: Activity) {
        val textChangeListener: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Newlines typed or pasted are removed, so "a\nb" becomes "ab". Replacing the text
                // fires afterTextChanged again, but that second pass finds no newline and stops.
                if (editable.toString().contains("\n")) {
                    val replaced = editable.toString().replace("\n", "")
                    if (editable != null) {
                        editable.replace(0, editable.length, replaced, 0, replaced.length)
                    }
                }
            }
        }

        val listener: DialogCallback = object : DialogCallback {
            override fun onComplete(tag: String?, userData: Any) {
                // userData is read as text through toString and sent unchanged to both calls
                // below.
                val newStatus = userData.toString()
                // The presence status is read first so that UpdateStatus sends the unchanged
                // presence together with the new description.
                val presenceStatus = LibUtils.getInstance().getStatus(MyProfile.getMyId()).GetPresenceStatus()
                JniManagerProvider.getInstance().SetExtStatus(MyProfile.getMyId(), "status_description", VariantData(newStatus))
                VCEngine.getManagers().appLogic.jniManager.UpdateStatus(presenceStatus, "status_description", VariantData(newStatus))
                hideKeyboard(activity)
            }
        }

        TCTextField(activity)
            .setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT)
            .setEditTextHint(activity.getString(R.string.set_additional_status))
            .setSingleLine(false)
            .setStartText(MyProfile.GetContact().GetExtStatus().GetDescription())
            .setTextChangedListener(textChangeListener)
            .setMaxLength(MAX_EDITTEXT_LENGHT)

        val dialog = TCDialog()
        dialog
            .addTitle(R.string.additional_status)
            .addEditText(
                2, R.string.set_additional_status, false,
                MyProfile.GetContact().GetExtStatus().GetDescription(), textChangeListener,
                MAX_EDITTEXT_LENGHT, 0, 0,
                TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW, listOf(24, 28, 24, 28)
            )
            .addPositiveButton(R.string.info_save, primaryColor, 0, listener)
            .addNegativeButton(R.string.cancel)

        // The class name serves as the fragment tag.
        dialog.show((activity as FragmentHostActivity).getSupportFragmentManager(), ChangeStatusDialog::class.java.getName())
    }
}
