/*
 * Shows a full-screen popup with a grid of call background choices: a card that disables the
 * virtual background, a blur card, one image card per file from the view model, and an add card
 * while there are fewer than eight files. The window is created and shown as soon as the object is
 * constructed, but the grid stays empty until showSelectCallBackgroundPopup fills it. reDrawPopup
 * reloads the file list, clears the grid and fills it again. Each choice forwards to CallViewModel
 * and then dismisses the popup, while the add card launches an image picker through the given
 * launcher.
 */
package com.vc.gui.popups

import androidx.appcompat.content.res.AppCompatResources
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher

import androidx.gridlayout.widget.GridLayout

import com.google.android.material.card.MaterialCardView
import com.prilavel.media.R
import com.vc.data.preference.PreferencesManager
import com.vc.gui.activities.call.CallViewModel
import com.vc.gui.activities.call.VirtualBackgroundHelper

import java.io.File


class SelectCallBackgroundPopup(
    private var popupView: View,
    private var parent: View,
    private var viewModel: CallViewModel,
    private var contract: ActivityResultLauncher<Intent>,
) {
    /**
     * Card width is the parent width divided by this value, and card height is that width times
     * HEIGHT_MULTIPLE (see setChildSize).
     */
    private var WIDTH_DIVIDER = 8
    private var HEIGHT_MULTIPLE = 1.9

    /**
     * Declared before gridLayout and files, so the window is built and shown first. fillGridLayout
     * needs those later properties and runs only after construction finishes.
     */
    private var popupWindow = initPopupWindow()
    private var gridLayout: GridLayout = popupView.findViewById(R.id.grid)
    private var files = viewModel.allBackgrounds
    private var prefManager: PreferencesManager = PreferencesManager.getInstance()

    /**
     * Children are added in this order: the no-background card, the blur card, one card per file,
     * then the add card. The add card is built before the loop but appended last.
     */
    private fun fillGridLayout(window: PopupWindow) {
        popupView.findViewById<View>(R.id.root).setOnClickListener {
            window.dismiss()
        }
        val noButton = initNoButton(gridLayout)
        val addButton = initAddButton(gridLayout)
        val setBlurButton = initSetBlurButton(gridLayout)
        gridLayout.addView(noButton)
        gridLayout.addView(setBlurButton)

        for (file in files) {
            val child = LayoutInflater.from(parent.context).inflate(R.layout.background_item, gridLayout, false)
            val card = child as MaterialCardView
            card.strokeWidth = 0

            val imageView = card.findViewById<ImageView>(R.id.imageBackground)
            imageView.setImageURI(Uri.fromFile(file))
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            setChildSize(card)

            // The file that is the current virtual background gets a 3 px Accent_1 stroke. Every
            // other file card keeps a stroke width of 0.
            if (!viewModel.isCurrentVirtualBackground(file)) {
                gridLayout.addView(card)
            } else {
                card.setStrokeColor(parent.resources.getColor(R.color.Accent_1, null))
                card.strokeWidth = 3
                gridLayout.addView(card)
            }

            card.setOnClickListener {
                viewModel.setBackground(file)
                window.dismiss()
            }
        }
        // With eight or more backgrounds, no add card is shown.
        if (files.size < 8) {
            gridLayout.addView(addButton)
        }
        popupView.findViewById<View>(R.id.root).setOnClickListener {
            window.dismiss()
        }
    }

    private fun initAddButton(layout: GridLayout): MaterialCardView {
        val child = LayoutInflater.from(parent.context).inflate(R.layout.background_item, layout, false)
        val card = child as MaterialCardView
        val imageView = card.findViewById<ImageView>(R.id.imageBackground)
        imageView.scaleType = ImageView.ScaleType.CENTER
        imageView.setImageDrawable(AppCompatResources.getDrawable(popupView.context, R.drawable.ic_add))

        setChildSize(card)

        card.setOnClickListener {
            // The popup stays open. The picked image arrives through the launcher's result
            // callback, not here.
            contract.launch(VirtualBackgroundHelper.getPickImageIntent(popupView.context))
        }
        return card
    }

    private fun initNoButton(layout: GridLayout): MaterialCardView {
        val child = LayoutInflater.from(parent.context).inflate(R.layout.background_item, layout, false)
        val card = child as MaterialCardView

        val imageView = card.findViewById<ImageView>(R.id.imageBackground)
        imageView.scaleType = ImageView.ScaleType.CENTER
        imageView.setImageDrawable(AppCompatResources.getDrawable(popupView.context, R.drawable.no_background))

        setChildSize(card)
        // Tints and strokes this card when the view model reports NONE as the current background.
        if (viewModel.getCurrentVirtualBackground() == "NONE") {
            imageView.setColorFilter(parent.resources.getColor(R.color.Accent_1, null))
            card.setStrokeColor(parent.resources.getColor(R.color.Accent_1, null))
        }
        card.setOnClickListener {
            viewModel.disableVirtualBackground()
            popupWindow.dismiss()
        }
        return card
    }

    private fun initPopupWindow(): PopupWindow {
        return PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true).apply {
            // Shown immediately at construction, before any grid children exist. With MATCH_PARENT
            // in both directions, it covers the parent's window.
            showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0)
            isClippingEnabled = true
        }
    }

    private fun initSetBlurButton(layout: GridLayout): MaterialCardView {
        val child = LayoutInflater.from(parent.context).inflate(R.layout.background_item, layout, false)
        val card = child as MaterialCardView

        val imageView = card.findViewById<ImageView>(R.id.imageBackground)
        imageView.scaleType = ImageView.ScaleType.CENTER
        imageView.setImageDrawable(AppCompatResources.getDrawable(popupView.context, R.drawable.blur_background))
        card.setBackgroundDrawable(AppCompatResources.getDrawable(popupView.context, R.drawable.blur_button_background))
        // Highlighted when the current background is BLUR, matching the no-background card's NONE
        // check.
        if (viewModel.getCurrentVirtualBackground() == "BLUR") {
            imageView.setColorFilter(parent.resources.getColor(R.color.Accent_1, null))
            card.setStrokeColor(parent.resources.getColor(R.color.Accent_1, null))
        }

        setChildSize(card)

        card.setOnClickListener {
            viewModel.setBackgroundBlur()
            popupWindow.dismiss()
        }
        return card
    }

    private fun setChildSize(child: MaterialCardView) {
        // With more than one file, each card gets new GridLayout params with weight 1 and centered
        // alignment on both axes. Otherwise, the params created by inflating against the grid are
        // resized in place. For example, a 1080 px parent gives a width of 1080 / 8 = 135 px and a
        // height of 135 * 1.9 = 256.5, truncated to 256 px.
        if (files.size > 1) {
            val param = GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.CENTER, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.CENTER, 1f)
            )
            // param.a(): a shrunk call that no GridLayout here has
            param.width = parent.width / WIDTH_DIVIDER
            param.height = (param.width * HEIGHT_MULTIPLE).toInt()
            child.layoutParams = param
        } else {
            child.layoutParams.width = parent.width / WIDTH_DIVIDER
            child.layoutParams.height = (child.layoutParams.width * HEIGHT_MULTIPLE).toInt()
        }
    }

    private fun updateFiles() {
        files = viewModel.allBackgrounds
    }

    /**
     * Rereads allBackgrounds before rebuilding, so the card set, whether the add card appears, and
     * the sizing branch all follow the new count.
     */
    fun reDrawPopup() {
        updateFiles()
        gridLayout.removeAllViews()
        gridLayout.invalidate()
        fillGridLayout(popupWindow)
    }

    /**
     * Repeated calls append duplicate cards, because the grid is not cleared here.
     */
    fun showSelectCallBackgroundPopup() {
        fillGridLayout(popupWindow)
    }
}
