/*
 * Plays short haptic effects and an incoming-call vibration through the system vibrator. Each
 * effect cancels whatever is playing before it starts, so a new effect replaces the ring loop, and
 * stopVibrate ends it.
 */
package com.vc.hwlib

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.vc.model.VCEngine

object VibrationHelper {
    private val RING_VIBRATE_PATTERN = longArrayOf(0L, 1000L, 1500L, 1000L)
    private val DOUBLE_VIBRATE_PATTERN = longArrayOf(80L, 100L, 80L, 100L)

    /**
     * Looked up on each access: from API 31 through VibratorManager's default vibrator, on earlier
     * versions through the deprecated vibrator service.
     */
    val vibrator: Vibrator
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = VCEngine.appInfo().appCtx.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            VCEngine.appInfo().appCtx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

    @SuppressLint("MissingPermission")
    fun oneShot(duration: Long = 80L, amplitude: Int = 60) {
        vibrator.cancel()
        vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude))
    }

    @SuppressLint("MissingPermission")
    fun doubleShot() {
        vibrator.cancel()
        // Repeat index -1 plays the waveform once; the array alternates off and on durations in
        // milliseconds, starting with a delay.
        vibrator.vibrate(VibrationEffect.createWaveform(DOUBLE_VIBRATE_PATTERN, -1))
    }

    @SuppressLint("MissingPermission")
    fun vibrateIncoming() {
        vibrator.cancel()
        // Repeat index 2 loops from the third entry, so after the first 1000 ms buzz it cycles
        // 1500 ms off and 1000 ms on until cancelled.
        vibrator.vibrate(VibrationEffect.createWaveform(RING_VIBRATE_PATTERN, 2))
    }

    @SuppressLint("MissingPermission")
    fun splashVibration() {
        // Composition primitives need API 31, so older devices get no splash vibration; each
        // primitive's last argument is a delay in milliseconds before it plays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            vibrator.cancel()
            vibrator.vibrate(
                VibrationEffect
                    .startComposition()
                    .addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 1f, 100)
                    .addPrimitive(VibrationEffect.Composition.PRIMITIVE_TICK, 0.5f, 150)
                    .addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 0.9f, 200)
                    .compose()
            )
        }
    }

    @SuppressLint("MissingPermission")
    fun stopVibrate() {
        vibrator.cancel()
    }
}
