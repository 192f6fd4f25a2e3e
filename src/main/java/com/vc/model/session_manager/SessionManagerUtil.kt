package com.vc.model.session_manager

import android.content.Context
import com.vc.hwlib.audio.PrilavelAudioManager
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.interfaces.AppGuiCompatibilityHelper
import com.vc.interfaces.IContactsManager
import com.vc.interfaces.IPreferenceHolder
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

internal object SessionManagerUtil {

    /**
     * Time allowed for an incoming call.
     */
    val INCOMING_CALL_TIMEOUT = 60.seconds
    /**
     * Time allowed for an outgoing call.
     */
    val OUTCOMING_CALL_TIMEOUT = 100.seconds
    /**
     * Main dispatcher with SupervisorJob: one failing child does not cancel the others. It is a
     * var, so the scope can be replaced.
     */
    var commandScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var p2pToConferenceTimeoutJob: Job? = null
    /**
     * Getters look managers up on every access instead of caching them.
     */
    val contactsManager: IContactsManager
        get() = VCEngine.getManagers().data.contactsManager
    val videoManager: VideoDeviceManager
        get() = VideoDeviceManager.Instance()
    val audioManager: PrilavelAudioManager
        get() = PrilavelAudioManager
    val preferences: IPreferenceHolder
        get() = VCEngine.getManagers().data.preferenceHolder
    val guiHelper: AppGuiCompatibilityHelper
        get() = VCEngine.appInfo().guiHelper
    val appContext: Context
        get() = VCEngine.appInfo().appCtx
    val jniManager: JniMethodConvention
        get() = VCEngine.getManagers().appLogic.jniManager

    val isTV: Boolean get() = ConfigurationHelper.isAndroidTvMode()

    @Volatile
    var p2pToConference = false
        set(value) {
            field = value
            // Cancel the previous timer first, so an earlier timer cannot reset a later true value
            // early.
            p2pToConferenceTimeoutJob?.cancel()
            p2pToConferenceTimeoutJob = if (value) {
                // The flag drops back by itself after a short timeout
                commandScope.launch {
                    // The flag stays true for at most 5 seconds after the last true write.
                    delay(5.seconds)
                    // Writes the backing field directly, so the setter does not run again and no
                    // new timer starts.
                    field = false
                }
            } else {
                null
            }
        }

    /**
     * Strips a leading "\c\" or "/c/" of three characters: "/c/room" gives "room". Null, empty and
     * unprefixed input are returned as given.
     */
    fun cutConfPrefix(input: String?): String? =
        if (input.isNullOrEmpty() || (!input.startsWith("\\c\\") && !input.startsWith("/c/"))) {
            input
        } else {
            input.substring(3)
        }
}
