package com.prilavel.gui.scanner.view

import android.content.Context
import android.util.AttributeSet
import com.journeyapps.barcodescanner.BarcodeView

/**
 * The camera preview that decodes QR codes, with the torch and the camera (back or front) under
 * the scanner screen's buttons.
 */
class QrCodeView(context: Context, attrs: AttributeSet?) : BarcodeView(context, attrs) {
    var isTorchOn = false
        private set

    fun switchTorch() {
        isTorchOn = !isTorchOn
        setTorch(isTorchOn)
    }

    /** Reopens the preview on the other camera; the torch goes off with the old one. */
    fun flip() {
        val settings = cameraSettings
        settings.requestedCameraId = if (settings.requestedCameraId == 1) 0 else 1
        pause()
        isTorchOn = false
        cameraSettings = settings
        resume()
    }
}
