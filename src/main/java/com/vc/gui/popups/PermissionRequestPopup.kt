/*
 * Wraps a prepared view in a non-focusable, full-width popup that asks for microphone or camera
 * permission. Its button opens this app's system settings page through the given result launcher
 * and then dismisses the popup. The popup is built once during construction.
 * showCallPermissionRequestPopup places it over the anchor with a vertical lift chosen by the
 * screen it appears on.
 */
package com.vc.gui.popups

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher

import com.prilavel.media.R

class PermissionRequestPopup(
    private var popupView: View,
    private val anchor: View,
    private val activity: Activity,
    private val type: RequestType,
    private val place: RequestPlace,
    private val resultLauncher: ActivityResultLauncher<Intent>
) {

    enum class RequestType {
        AUDIO_REQUEST, VIDEO_REQUEST
    }

    enum class RequestPlace {
        CALL_ACTIVITY, PLACE_RECEIVE_CALL
    }

    /**
     * Assigned during construction. The button lambdas read this property, and it is already set
     * by the time any click can happen.
     */
    private var popupWindow: PopupWindow = initPopupWindow()

    private fun initPopupWindow(): PopupWindow {
        val description = popupView.findViewById<TextView>(R.id.description)
        val button = popupView.findViewById<Button>(R.id.button)
        when (type) {
            RequestType.AUDIO_REQUEST -> {
                description.setText(R.string.conference_mic_permission_request)
                button.setOnClickListener {
                    openAppSettings()
                    popupWindow.dismiss()
                }
            }

            RequestType.VIDEO_REQUEST -> {
                description.setText(R.string.conference_cam_permission_request)
                button.setOnClickListener {
                    openAppSettings()
                    popupWindow.dismiss()
                }
            }
        }
        val popup = PopupWindow(
            popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false
        )
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.width = ViewGroup.LayoutParams.MATCH_PARENT
        popup.isOutsideTouchable = true
        // Turning clipping off lets the popup sit partly outside the screen bounds when the upward
        // offset pushes it there.
        popup.isClippingEnabled = false
        return popup
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package URI opens this app's details page rather than the general settings list.
            data = Uri.fromParts("package", activity.packageName, null)
        }

        resultLauncher.launch(intent)
    }


    fun setOnDismissListener (onDismissListener: PopupWindow.OnDismissListener){
        popupWindow.setOnDismissListener(onDismissListener)
    }

    fun showCallPermissionRequestPopup() {
        when(place){
            // The negative offset lifts the popup above the anchor's bottom edge. With a measured
            // height of 100 px, the call screen uses -185 and the receive-call screen uses -170.
            RequestPlace.CALL_ACTIVITY -> popupWindow.showAsDropDown(anchor, 0, -(anchor.measuredHeight * CALL_HEIGHT_COEFFICIENT).toInt())
            RequestPlace.PLACE_RECEIVE_CALL -> popupWindow.showAsDropDown(anchor, 0, -(anchor.measuredHeight * PLACE_RECEIVE_HEIGHT_COEFFICIENT).toInt())

        }
    }

    companion object {
        const val CALL_HEIGHT_COEFFICIENT = 1.85
        const val PLACE_RECEIVE_HEIGHT_COEFFICIENT = 1.7
    }
}
