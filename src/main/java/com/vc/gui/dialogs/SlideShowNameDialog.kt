/*
 * Asks for a slideshow name in a dialog with a full-width text field and reports the result on the
 * default EventBus. The Start button passes the dialog value on as the slideshow name, and the
 * Cancel button, placed to the left of Start, returns to slide selection. Both buttons hide the
 * soft keyboard before posting.
 */
package com.vc.gui.dialogs

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.prilavel.media.R
import com.vc.events.EventGoToSelectSlides
import com.vc.events.EventStartSlideshow
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.TextValue
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus

class SlideShowNameDialog : ThemeChangeListener {

    private fun hideKeyboard(activity: AppCompatActivity) {
        val inputManager: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token comes from the activity's decor view, so the keyboard is hidden
        // whichever view in that window had focus.
        inputManager.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    fun show(activity: AppCompatActivity, photoNumber: Int) {
        val positiveCallback = object : DialogCallback {
            override fun onComplete(key: String?, value: Any) {
                hideKeyboard(activity)
                EventBus.getDefault().post(EventGoToSelectSlides())
            }
        }
        val negativeCallback = object : DialogCallback {
            override fun onComplete(key: String?, value: Any) {
                hideKeyboard(activity)
                // A value that is not a String becomes null, and nothing is posted; any String is
                // passed on as it is.
                val slideName: String? = value as? String
                if (slideName != null) {
                    EventBus.getDefault().post(EventStartSlideshow(slideName))
                }
            }
        }
        // With photoNumber 3, the title is the start_slideshow text followed by the plural form
        // that the locale picks for 3, shown in parentheses.
        val dialogName = "${activity.getString(R.string.start_slideshow)} (${
            activity.resources.getQuantityString(
                R.plurals.slides, photoNumber, photoNumber
            )
        })"
        // Start runs negativeCallback, which starts the slideshow, and Cancel runs
        // positiveCallback, which goes back to slide selection.
        TCDialog()
            .addTitle(dialogName).addMessage(R.string.slide_show_name)
            .addEditText(
                hintResId = R.string.hint_slide_show_name,
                gravityParams = TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW
            ).addPositiveButton(
                R.string.start, firstAccentColor, 0, negativeCallback
            ).addCustomButton(
                TextValue.TextResource(R.string.cancel),
                gravityParams = TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS,
                onClick = positiveCallback,
            ).show(activity.supportFragmentManager, SlideShowNameDialog::class.java.name)
    }
}
