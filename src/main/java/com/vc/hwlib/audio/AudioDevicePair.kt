/*
 * Pairs one input and one output device descriptor with a variant that supplies the stream types,
 * the audio mode and a display string resource. Callers ask the pair for streams,
 * echo-cancellation needs and the Oboe API to use. They also feed it stream errors and SCO state
 * changes, and call SetupOutputDevice to apply the mode and route calls. Only the instance that
 * did the setup can later clear that routing.
 */
package com.vc.hwlib.audio

import android.content.Context
import android.media.AudioManager
import android.os.Build

import com.vc.data.AudioDeviceConstants
import com.vc.data.AudioDeviceConstants.DevicePairVariant
import com.vc.data.enums.Oboe
import com.vc.events.EventAudioOutChanged
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger

import java.util.HashMap

import com.vc.utils.ConfigurationHelper
import org.greenrobot.eventbus.EventBus

class AudioDevicePair(
    private val variant: DevicePairVariant,
    private val inputDevice: AudioDeviceDescriptor,
    private val outputDevice: AudioDeviceDescriptor
){
    /**
     * The no-argument pair uses the UNKNOWN variant, so IsOk reports false for it.
     */
    constructor() : this(
        DevicePairVariant.UNKNOWN,
        AudioDeviceDescriptor(),
        AudioDeviceDescriptor()
    )

    /**
     * Error counts keyed by makeErrorCode, so recorder and player failures with the same Oboe
     * result are counted apart.
     */
    private val errors =HashMap<Int,Int>()
    /**
     * Stays 0 until SetSCOState is called, which IsSCOAndConnected treats as not connected.
     */
    private var scoState = 0
    private var initializedForCommunication = false
    val isSCO: Boolean
        get() = inputDevice.params.isSCO && outputDevice.params.isSCO

    /**
     * A SYSTEM_DEFAULT variant always reports OpenSLES; any other reads the preference on every
     * call, since oboeAPI is a getter.
     */
    fun GetAPI(): Int {
        return if (variant == DevicePairVariant.SYSTEM_DEFAULT) Oboe.Api.OpenSLES.ordinal else oboeAPI.ordinal
    }

    fun GetInputDevice(): AudioDeviceDescriptor {
        return inputDevice
    }

    fun GetInputStream(): Int {
        return variant.inputStream
    }

    fun GetOutputDevice(): AudioDeviceDescriptor {
        return outputDevice
    }

    fun GetOutputStream(): Int {
        return variant.outputStream
    }

    fun IsA2DP(): Boolean {
        return false
    }

    private fun getErrorCount(errorCode: Int): Int {
        val errStored = errors[errorCode]
        return errStored ?: 0
    }

    private val oboeAPI: Oboe.Api
        get() = VCEngine.getManagers().data.preferenceHolder.getOboeAPI()

    /**
     * If the result converts to 5, a recorder error keys as 5 and a player error as 5 or 4096,
     * which is 4101.
     */
    private fun makeErrorCode(isPlayer: Boolean, oboeError: Oboe.Result): Int {
        var err = oboeError.toInt()
        if (isPlayer) err = err or PLAYER_BIT
        return err
    }

    fun OnError(isPlayer: Boolean, oboeError: Oboe.Result) {
        val code = makeErrorCode(isPlayer, oboeError)
        val count = getErrorCount(code) + 1
        errors[code] = count
        AppLogger.w(
            TAG, "$this: ${(if(isPlayer) "player" else "recorder")} error " +
                    "($oboeError ${oboeError.toInt()}), count: $count"
        )
    }

    fun SetSCOState(state: Int) {
        AppLogger
            .i(TAG, "$this - current SCO state: ${SCOStateReceiver.SCOStateToString(state)}")
        scoState = state
    }

    fun IsOk(): Boolean {
        return variant != DevicePairVariant.UNKNOWN
    }

    fun GetVariant(): DevicePairVariant {
        return variant
    }

    fun InputAECRequired(): Boolean {
        return inputDevice.params.echoCancelRequired
    }

    // SCO states 1 and 2 count as connected
    fun IsSCOAndConnected(): Boolean {
        return isSCO && (scoState == 1
                || scoState == 2)
    }

    fun OutputAECRequired(): Boolean {
        return outputDevice.params.echoCancelRequired
    }

    /**
     * The mode is written only when changeMode is set and the current mode differs.
     */
    private fun SetupOutputDevice( audioManager: AudioManager, outputStreamType: Int, changeMode: Boolean): Boolean {
        if(changeMode && audioManager.mode != variant.mode) {
            AppLogger.d(TAG, "VS_AndroidAudioPlayer->SetupOutputDevice: changed mode ${audioManager.mode} to "+variant.mode);
            audioManager.mode = variant.mode
        }

        variant.HasLoudSpeaker()
        // Routing happens only on API 31 or later, for a non-SCO output that is a communication
        // device, on STREAM_VOICE_CALL; EventAudioOutChanged is posted in every case.
        initializedForCommunication = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && !outputDevice.params.isSCO && outputDevice.IsCommunicationDevice() && outputStreamType == AudioManager.STREAM_VOICE_CALL

        if(initializedForCommunication)
            audioManager.setCommunicationDevice(outputDevice.params.sysParams)

        EventBus.getDefault().post(EventAudioOutChanged(outputStreamType))
        return true
    }

    fun SetupOutputDevice(outputStreamType: Int, doSetupVariant : Boolean){
        val am = VCEngine.appInfo().appCtx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        SetupOutputDevice(am, outputStreamType, doSetupVariant)
    }

    /**
     * Clears only routing this instance set up; the flag is not reset here.
     */
    fun clearCommunicationDevice(audioManager: AudioManager){
        if(initializedForCommunication)
            audioManager.clearCommunicationDevice()
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other == null || other.javaClass != AudioDevicePair::class.java)
            return false
        val that = other as AudioDevicePair
        return this.variant === that.variant &&
                this.inputDevice == that.inputDevice &&
                this.outputDevice == that.outputDevice
    }

    override fun hashCode(): Int {
        var result = 31 + variant.hashCode()
        result = 31 * result + inputDevice.hashCode()
        result = 31 * result + outputDevice.hashCode()
        result = 31 * result + isSCO.hashCode()
        return result
    }

    override fun toString(): String {

        // A nonzero description is a string resource id and replaces the device-based text.
        if(variant.description != 0)
            return VCEngine.appInfo().appCtx.getString(variant.description)

        val inputType = AudioDeviceConstants.TypeToString(inputDevice.typeIn.toInt())
        var outputType = AudioDeviceConstants.TypeToString(outputDevice.typeOut.toInt())
        // When both type numbers match, only the output description is shown, followed by the
        // input type label.
        if(outputDevice.typeOut.toInt() == inputDevice.typeIn.toInt()) {
            return outputDevice.description+" ($inputType)"
        }
        var inDesc = inputDevice.description
        var outDesc = outputDevice.description
        // Labels are appended only when non-empty and different from the description; the input
        // label has no space before it, so descriptions A and B with labels T1 and T2 give "A(T1)
        // / B (T2)".
        if(inDesc != inputType)
            if(inputType.isNotEmpty())
                inDesc += "($inputType)"
        // In Android TV mode an output with m_typeOut 2 drops its label.
        if(ConfigurationHelper.isAndroidTvMode() && outputDevice.m_typeOut.toInt() == 2) {
            outputType = ""
        }
        if(outDesc != outputType)
            if(outputType.isNotEmpty())
                outDesc += " ($outputType)"
        return inDesc + " / " + outDesc
    }

    /** Outcome of an echo test, as EventEchoTestResult carries it; other values read as an uncertain offset. */
    enum class EchoTestResult { GDR_OK, GDR_NO_ECHO }

    companion object{
        private const val PLAYER_BIT = 4096
        private const val TAG = "AudioDevicePair"
    }
}
