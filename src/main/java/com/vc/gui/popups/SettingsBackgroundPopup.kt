/*
 * A small popup menu anchored to a view offers two actions for one background image file: preview
 * and delete. show() displays the menu, sets up both buttons and applies the theme colours, so the
 * buttons do nothing until show() has run. Preview opens a second, full-screen popup with a
 * self-view surface. It enables video with the file as the self-view background, and closing that
 * popup reverses those steps. If camera permission is missing, preview launches the permission
 * request instead. show() also stores a preview opener in permissionPreviewCallback so its holder
 * can open the preview later. Delete asks for confirmation in a TCAlertDialog and removes the
 * background only when the dialog completes.
 */
package com.vc.gui.popups

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.prilavel.media.R
import com.vc.gui.activities.call.VirtualBackgroundHelper
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.opengl.GFXSelfviewSurface
import com.vc.gui.views.preference.PermissionPreviewCallback
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.VCEngine
import com.vc.model.session_manager.instances.SessionInfo
import java.io.File
import androidx.appcompat.app.AppCompatActivity
import unnamed.PermissionHelper

/**
 * permissionContract may be null, in which case pressing preview without camera permission only
 * dismisses the menu.
 */
class SettingsBackgroundPopup(private val anchor: ViewGroup, private val file: File, val permissionContract: ActivityResultLauncher<String>?, var permissionPreviewCallback: PermissionPreviewCallback = PermissionPreviewCallback {  }) :
    ThemeChangeListener {

    // The anchor is passed only to resolve layout params; with attachToRoot false the view is not
    // added to the anchor.
    private val popupView: View =
        LayoutInflater.from(anchor.context).inflate(R.layout.settings_backgound_popup, anchor, false)
    // Passing true makes the window focusable, so it takes input focus while shown.
    private val popupWindow: PopupWindow = PopupWindow(
        popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true
    )

    private val backgroundHelper = VirtualBackgroundHelper(anchor.context)

    // Holds the surface of the most recently opened preview, assigned in showPreviewPopup.
    private var gfxSelfViewSurface: GFXSelfviewSurface? = null

    private val popupViewBackground: LinearLayout =
        popupView.findViewById<LinearLayout>(R.id.popupViewBackground)
    private val previewButton: TextView = popupView.findViewById<TextView>(R.id.background_preview)
    private val deleteButton: TextView = popupView.findViewById<TextView>(R.id.background_delete)

    //preview logic
    private fun enablePreviewCam(gfxSelfviewSurface: GFXSelfviewSurface) {

        // The surface is switched to full mode and made visible before any capture is requested
        // for it.
        gfxSelfviewSurface.setModeFull()
        gfxSelfviewSurface.visibility = View.VISIBLE

        val isPermissionGranted = isCameraPermissionGranted()
        // The permission state is reported even when it is false, so the device manager always
        // holds the current value.
        VideoDeviceManager.Instance().SetCameraPermission(isPermissionGranted)
        // Capture starts only when permission is granted and no session is
        // active. Otherwise the preview would compete with a call for the camera.
        if (isPermissionGranted && SessionInfo.isIdle()) {
            VideoDeviceManager.Instance().RequestVideoState()
            VideoDeviceManager.Instance().StartCapture(this)
        }
        // The background is set from the file whether or not capture started, and video is enabled
        // afterwards.
        backgroundHelper.setBackgroundByPreview(file)
        VideoDeviceManager.Instance()
            .SetVideoEnabled(true, DeviceConfig.DeviceChangingCause.USER)
    }

    private fun isCameraPermissionGranted(): Boolean =
        PermissionHelper.checkSelfPermission(Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED

    // Teardown runs in reverse of enablePreviewCam: video off, capture stopped, then the self-view
    // background cleared with false and null.
    private fun closePreviewPopup() {
        VideoDeviceManager.Instance()
            .SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.USER)
        VideoDeviceManager.Instance().StopCapture(this)
        VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(false, null)
    }

    @SuppressLint("InflateParams")
    private fun showPreviewPopup() {
        // No parent is available for a popup's content view, hence the InflateParams suppression.
        val previewView = LayoutInflater.from(popupView.context).inflate(R.layout.virtual_bg_preview_popup, null)
        val surface: GFXSelfviewSurface = previewView.findViewById(R.id.gfx_fragment)
        gfxSelfViewSurface = surface
        enablePreviewCam(surface)

        val popup = PopupWindow(
            previewView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
            true
        )
        // With clipping off the full-screen window may extend past the screen bounds.
        popup.isClippingEnabled = false
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        // Any dismissal, including back or an outside touch, releases the camera through this
        // listener.
        popup.setOnDismissListener {
            closePreviewPopup()
        }
        previewView.findViewById<View>(R.id.backLayout).setOnClickListener {
            closePreviewPopup()
            popup.dismiss()
        }
    }

    // All three views share the background colour, and the delete button's text uses the accent
    // colour that also tints the delete dialog. Index 0 of compoundDrawables is the left drawable.
    override fun setTheme() {
        popupViewBackground.setBackgroundColor(getBackgroundColor())
        previewButton.setBackgroundColor(getBackgroundColor())
        previewButton.compoundDrawables[0].setTint(getPrimaryTextColor())
        previewButton.setTextColor(getPrimaryTextColor())
        deleteButton.setBackgroundColor(getBackgroundColor())
        deleteButton.setTextColor(getSecondAccentColor())
    }

    fun show(context: Context) {
        popupWindow.isClippingEnabled = true
        // For an anchor 200 by 100 pixels the offsets are 100 and -50, so the menu starts at the
        // anchor's horizontal middle and is raised by half its height.
        popupWindow.showAsDropDown(anchor, anchor.width / 2, -(anchor.height / 2))

        // Replaced on every show(), so the opener belongs to the most recently shown menu.
        permissionPreviewCallback.callback = { showPreviewPopup() }

        previewButton.setOnClickListener {
            if (isCameraPermissionGranted()) showPreviewPopup() else permissionContract?.launch(
                Manifest.permission.CAMERA
            )
            // The menu is dismissed in both branches.
            popupWindow.dismiss()
        }
        deleteButton.setOnClickListener {
            // The menu closes before the confirmation dialog opens.
            popupWindow.dismiss()
            val callback = object : DialogCallback {
                override fun onComplete(t: String?, data: Any) {
                    // Removal happens only on confirmation; cancelling leaves the file's
                    // background in place.
                    backgroundHelper.removeBackground(file)
                }
            }
            val alertDialog = TCAlertDialog()
            alertDialog.showAlertDialog(
                unwrap(context), R.string.title_agree,
                R.string.settings_background_text_delete,
                R.string.delete_btn,
                getSecondAccentColor(),
                getSecondAccentColor(),
                callback,
                R.string.cancel
            )
        }
        // The theme is reapplied on every show, so colour changes made while the menu was hidden
        // take effect.
        setTheme()
    }

    // Walks the wrapper chain down to the hosting activity
    private fun unwrap(context: Context): AppCompatActivity {
        var unwrappedContext: Context = context
        // The loop stops at the first Activity, or at a context that is not a wrapper and so has
        // no base to descend to.
        while (unwrappedContext !is Activity && unwrappedContext is ContextWrapper) {
            unwrappedContext = unwrappedContext.baseContext
        }
        // This throws ClassCastException if the host activity is not a AppCompatActivity.
        return unwrappedContext as AppCompatActivity
    }

}
