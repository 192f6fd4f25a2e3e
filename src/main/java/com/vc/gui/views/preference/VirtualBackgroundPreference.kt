/*
 * Shows the user's virtual background images as a row of cards inside a preference, led by an add
 * card that opens an image picker. Binding finds the container and limit text, clears the row,
 * adds the add card and then one card per background file. updateView repeats this after reloading
 * the file list, so it only works once the preference has been bound. If no picker launcher has
 * been set, tapping the add card does nothing.
 */
package com.vc.gui.views.preference

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.google.android.material.card.MaterialCardView
import com.prilavel.media.R
import com.vc.gui.activities.call.VirtualBackgroundHelper
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.popups.SettingsBackgroundPopup
import com.vc.model.VCEngine
import java.io.File
import androidx.activity.result.ActivityResultLauncher

/**
 * The bound layout must contain background_container and max_limit_description, because both
 * lateinit views are looked up there on every bind.
 */
class VirtualBackgroundPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs), ThemeChangeListener {
    private lateinit var mainLinearLayout: LinearLayout
    private val backgroundHelper = VirtualBackgroundHelper(context)
    /**
     * Snapshot taken at construction that changes only through updateFiles, so onBindViewHolder on
     * its own redraws the old list.
     */
    private var backgrounds = backgroundHelper.allBackgrounds
    lateinit var maxLimitText: TextView
    var pickBackgroundContract: ActivityResultLauncher<Intent>? = null
    var requestPermissionContract: ActivityResultLauncher<String>? = null
    /**
     * Defaults to a no-op, so a popup always receives a callback even when none was set.
     */
    var permissionPreviewCallback = PermissionPreviewCallback {}

    private fun addBackgrounds(mainLayout: ViewGroup) {
        // Files compare by path name, so the cards follow in path order after the add card, which
        // is added before them.
        backgrounds.sorted().forEach { backgroundFile ->
            val backgroundImageCard = (LayoutInflater.from(context).inflate(R.layout.background_item, mainLayout, false) as MaterialCardView).apply {
                // The zero stroke is applied to every background card but never to the add button card.
                strokeWidth = 0
                (layoutParams as ViewGroup.MarginLayoutParams).setMarginEnd(VCEngine.appInfo().guiHelper.convertDpToPx(16F).toInt())
                findViewById<ImageView>(R.id.imageBackground).apply {
                    setImageURI(Uri.fromFile(backgroundFile))
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }

                mainLayout.addView(this)

                // Returning true consumes the long press, so no regular click follows; the popup
                // receives this card's file along with the permission launcher and callback.
                setOnLongClickListener {
                    val popup = SettingsBackgroundPopup(this, backgroundFile, requestPermissionContract, permissionPreviewCallback)
                    popup.show(this@VirtualBackgroundPreference.context)
                    true
                }
            }
        }
    }

    private fun addNewBackgroundButton() {
        val backgroundImageCard = (LayoutInflater.from(context).inflate(R.layout.background_item,
            mainLinearLayout, false) as MaterialCardView).apply {
                (layoutParams as ViewGroup.MarginLayoutParams).setMarginEnd(VCEngine.appInfo().guiHelper.convertDpToPx(16F).toInt())
                    findViewById<ImageView>(R.id.imageBackground).apply {
                        scaleType = ImageView.ScaleType.CENTER
                        setImageDrawable(mainLinearLayout.resources.getDrawable(R.drawable.ic_add, null))
                        setColorFilter(getHeaderElementsColor())
                    }

                mainLinearLayout.addView(this)
        }

        // At eight or more backgrounds the add card keeps no click handler and the limit text is
        // shown; seven files leave it clickable with the text hidden. maxLimitText must already be
        // bound here.
        if (backgrounds.size >= 8) {
            backgroundImageCard.setOnClickListener(null)
            maxLimitText.visibility = View.VISIBLE
        } else {
            backgroundImageCard.setOnClickListener {
                onNewBackgroundClick(it)
            }
            maxLimitText.visibility = View.GONE
        }
    }

    private fun configureMaxLimitText(){
    }

    private fun onNewBackgroundClick(view: View) {
        launchBackgroundPicker(this)
    }

    private fun updateFiles() {
        backgrounds = backgroundHelper.allBackgrounds
    }

    fun addPickBackgroundContract(pickBackgroundContract: ActivityResultLauncher<Intent>){
        this.pickBackgroundContract = pickBackgroundContract
    }

    fun addRequestPermissionContract(requestPermissionContract: ActivityResultLauncher<String>){
        this.requestPermissionContract = requestPermissionContract
    }

    /**
     * Each bind rebuilds the row from scratch; removeAllViews keeps a rebound holder from stacking
     * duplicate cards.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        with(holder.itemView) {
            setPadding(0, 0, 0, 0)
            mainLinearLayout = findViewById(R.id.background_container)
            maxLimitText = findViewById(R.id.max_limit_description)
        }

        mainLinearLayout.removeAllViews()
        addNewBackgroundButton()
        addBackgrounds(mainLinearLayout)
        configureMaxLimitText()
    }

    /**
     * Reloads the file list and rebuilds the row. It must run only after a bind, because the
     * lateinit mainLinearLayout and maxLimitText throw if read before that.
     */
    fun updateView() {
        updateFiles()
        mainLinearLayout.removeAllViews()
        mainLinearLayout.invalidate()
        addNewBackgroundButton()
        addBackgrounds(mainLinearLayout)
    }

    companion object {
        private fun launchBackgroundPicker(preference: VirtualBackgroundPreference) {
            try {
                // The safe call skips launching when no picker launcher was registered; a missing
                // picker app raises ActivityNotFoundException, which becomes a toast instead of a
                // crash.
                preference.pickBackgroundContract?.launch(
                    VirtualBackgroundHelper.getPickImageIntent(preference.context))
            } catch (e: ActivityNotFoundException) {
                AlertGenerator.showToast(R.string.app_not_found)
            }
        }
    }
}
