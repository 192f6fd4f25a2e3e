/*
 * Loads call sounds into the native audio layer and tracks whether a ring is playing.
 * reserveSignals passes each bundled WAV to StoreAudioFile under its resource id, then watches the
 * provider's default melodies and calls saveSignal on each change. saveSignal reads the chosen
 * ringtone from its content URI and stores it under its preference key, the same key startRinging
 * plays. init registers with EventBus so that sticky RingtoneStorage events also trigger
 * saveSignal, and the ringing flag is shared with startRinging and stopRinging.
 */
package com.vc.hwlib.audio.audiocore

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import androidx.preference.PreferenceManager
import com.prilavel.media.R
import com.vc.hwlib.VibrationHelper
import com.vc.hwlib.audio.ringtone.impl.AppRingtoneProvider
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import java.io.FileNotFoundException
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.ProcessLifecycleOwner

object RingtonManager {
    private const val TAG = "RingtonManager"

    /**
     * Set by startRinging and cleared by both stopRinging functions; startRinging does nothing
     * while it is true.
     */
    private var ringing: Boolean = false

    /**
     * Hands audio bytes to native code under an id: bundled sounds use their resource id and a
     * custom ringtone uses its preference key.
     */
    external fun StoreAudioFile(resId: Int, audio: ByteArray?)

    fun init(){
        // EventBus rejects a second registration, so the check lets init run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private val context: Context by lazy {
        VCEngine.appInfo().appCtx
    }

    @Throws(IOException::class)
    fun getAudioBytesFromUri(context: Context, uri: Uri): ByteArray {
        // A null descriptor is turned into FileNotFoundException before any read.
        val afd: AssetFileDescriptor = context.contentResolver.openAssetFileDescriptor(uri, "r")
            ?: throw FileNotFoundException("Unable to create AssetFileDescriptor for URI: $uri")

        val bytes = try {
            afd.createInputStream().use { it.readBytes() }
        } catch (e: Throwable) {
            // Read failures are wrapped in an IOException that names the URI; any other Throwable
            // is rethrown unchanged.
            val error = when (e) {
                is FileNotFoundException -> IOException("Audio file not found: $uri", e)
                is SecurityException -> IOException("Permission denied for accessing audio file: $uri", e)
                is IOException -> IOException("Failed to read audio data from: $uri", e)
                else -> e
            }
            // on failure a close error is only logged, so the original error is passed on
            try {
                afd.close()
            } catch (closeError: IOException) {
                AppLogger.printStackTraceE(closeError)
            }
            throw error
        }
        // On success the descriptor is closed here, and an IOException from close reaches the
        // caller.
        afd.close()
        return bytes
    }

    fun getRinging(): Boolean {
        return ringing
    }

    fun getRingtoneKey(): Int {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val key = context.getString(R.string.pr_list_ringtone_key)
        val defaultValue = "0"
        // The preference is stored as a string, for example "3" gives 3, and a missing value gives
        // 0; text that is not a number throws NumberFormatException.
        return prefs.getString(key, defaultValue)!!.toInt()
    }

    /**
     * Delivered on the main thread; the sticky event is removed after handling so that a later
     * registration does not replay it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRingtoneChanged(event: RingtoneStorage) {
        saveSignal()
        EventBus.getDefault().removeStickyEvent(event)
    }

    @NativeCall
    fun reserveSignals() {
        for (sound in WAVFiles.values()) {
            try {
                context.resources.openRawResource(sound.resId).use { `is` ->
                    val bytes = ByteArray(`is`.available())
                    `is`.read(bytes)
                    StoreAudioFile(sound.resId, bytes)
                }
            } catch (nfe: Resources.NotFoundException) {
                AppLogger.e(TAG, "$sound not found!")
            } catch (e: IOException) {
                AppLogger.e(TAG, "Error while reading $sound")
            }
        }
        // LiveData delivers the current map on registration if it already has one, so the custom
        // ringtone is stored as soon as the melodies are available.
        AppRingtoneProvider.getInstance().provideDefaultMelodies().observe(ProcessLifecycleOwner.get()) {
            saveSignal()
        }
    }

    fun saveSignal() {
        if (context == null) {
            Log.e(TAG, "Context is null - cannot save signal")
            return
        }
        val selectedId = getRingtoneKey()
        // Key 0 is played from the bundled ring, so there are no bytes to store.
        if (selectedId == 0) {
            Log.d(TAG, "Default ringtone selected - nothing to save")
            return
        }
        val ringtonesMap: Map<String, String>? = AppRingtoneProvider.getInstance().provideDefaultMelodies().value
        if (ringtonesMap.isNullOrEmpty()) {
            Log.e(TAG, "No sounds available in ringtone provider")
            return
        }
        val ringtoneEntries = java.util.ArrayList(ringtonesMap.entries)

        // Keys map to map entries in iteration order, offset by two: key 2 gives the first entry
        // and key 5 the fourth, while key 1 gives -1 and is rejected.
        val selectedIndex = selectedId - 2
        if (selectedIndex < 0 || selectedIndex >= ringtoneEntries.size) {
            Log.e(TAG, "Invalid ringtone key: $selectedId")
            return
        }
        val entry = ringtoneEntries[selectedIndex]

        try {
            val uriString = entry.value
            // A null URI string ends the call without a log.
            val ringtoneUri = uriString?.let { Uri.parse(it) } ?: return

            val ringtoneBuf = getAudioBytesFromUri(context, ringtoneUri)

            if (!ringtoneBuf.isEmpty()) {
                // Stored under the preference key, which is the id startRinging passes to
                // playSound.
                StoreAudioFile(selectedId, ringtoneBuf)
            } else {
                Log.e(TAG, "Failed to get audio data for ringtone: $selectedId")
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error saving signal: ${e.message}", e)
        }
    }

    fun setRinging(ringing: Boolean) {
        this.ringing = ringing
    }

    /**
     * Stops the Java side of the incoming signal (the vibration started with it) and clears the
     * ringing flag; the native tones are stopped by the caller.
     */
    fun stopRinging() {
        VibrationHelper.stopVibrate()
        ringing = false
    }

    fun unregister() {
        EventBus.getDefault().unregister(this);
    }
}
