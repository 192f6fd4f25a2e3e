/*
 * Shows a two-button alert. Each call builds a TCDialog with a title, a message, a positive button
 * carrying two theme colour attributes and a callback, and a negative button, then shows it
 * through the activity's support fragment manager. The three overloads differ only in whether the
 * message and the positive label are string resources or plain strings. Each uses this class's
 * name as the fragment tag.
 */
package com.vc.gui.dialogs.tc_dialogs

import android.app.Activity
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

class TCAlertDialog {

    /**
     * The message is plain text, while the title and both button labels are string resources.
     */
    fun showAlertDialog(
        context: Activity,
        @StringRes titleString: Int,
        message: String,
        @StringRes positiveString: Int,
        @AttrRes colorFirstTheme: Int,
        @AttrRes colorSecondTheme: Int,
        callBack: DialogCallback,
        @StringRes negativeString: Int
    ) {

        // The cast requires the activity to be a FragmentActivity; otherwise it throws
        // ClassCastException and no dialog is shown.
        TCDialog()
            .addTitle(titleString)
            .addMessage(message)
            .addPositiveButton(
                positiveString,
                colorFirstTheme,
                colorSecondTheme,
                callBack
            )
            .addNegativeButton(negativeString)
            .show(
                (context as FragmentActivity).supportFragmentManager,
                TCAlertDialog::class.java.name
            )
    }


    /**
     * This variant takes every text, including the message, as a string resource.
     */
    fun showAlertDialog(
        context: Activity,
        @StringRes titleString: Int,
        @StringRes messageString: Int,
        @StringRes positiveString: Int,
        @AttrRes colorFirstTheme: Int,
        @AttrRes colorSecondTheme: Int,
        callBack: DialogCallback,
        @StringRes negativeString: Int
    ) {

        TCDialog()
            .addTitle(titleString)
            .addMessage(messageString)
            .addPositiveButton(
                positiveString,
                colorFirstTheme,
                colorSecondTheme,
                callBack
            )
            .addNegativeButton(negativeString)
            .show(
                (context as FragmentActivity).supportFragmentManager,
                TCAlertDialog::class.java.name
            )
    }

    /**
     * This variant takes the positive button label as a plain string and the other texts as
     * resources.
     */
    fun showAlertDialog(
        context: Activity,
        @StringRes titleString: Int,
        @StringRes messageString: Int,
        positiveString: String,
        @AttrRes colorFirstTheme: Int,
        @AttrRes colorSecondTheme: Int,
        callBack: DialogCallback,
        @StringRes negativeString: Int
    ) {

        TCDialog()
            .addTitle(titleString)
            .addMessage(messageString)
            .addPositiveButton(
                positiveString,
                colorFirstTheme,
                colorSecondTheme,
                callBack
            )
            .addNegativeButton(negativeString)
            .show(
                (context as FragmentActivity).supportFragmentManager,
                TCAlertDialog::class.java.name
            )
    }
}
