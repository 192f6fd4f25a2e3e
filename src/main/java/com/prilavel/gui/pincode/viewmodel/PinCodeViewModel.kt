/*
 * Runs PIN setup, PIN checking and biometric unlock for a lock screen, and reports each outcome
 * through flows that the UI collects. PIN setup needs setTempPinCode first; setPinCode then saves
 * the PIN only if the second entry matches it. PIN checks count consecutive failures and emit
 * either the attempts left or a logout. Biometric unlock takes two calls in order:
 * authenticateWithBiometric stores a random challenge and opens the prompt with a signing
 * signature, then verifyBiometricResult signs that challenge and checks it, setting result to
 * SUCCESS or FAIL.
 */
package com.prilavel.gui.pincode.viewmodel

import android.app.Application
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.pincode.model.AuthResult
import com.prilavel.gui.pincode.model.FAIL
import com.prilavel.gui.pincode.model.PinCodeStorage
import com.prilavel.gui.pincode.model.SUCCESS
import com.prilavel.gui.pincode.security.BiometricCryptoManager
import com.vc.data.preference.PreferencesManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.security.SecureRandom

class PinCodeViewModel(val context: Application) : AndroidViewModel(context) {
    companion object {
        private const val MAX_ATTEMPTS = 5
        private const val BIOMETRIC_CHALLENGE_SIZE = 32
    }

    /**
     * Counts consecutive wrong PINs for the life of this view model; only a correct PIN resets it
     * to 0.
     */
    private var attemptCount = 0
    /**
     * Holds the challenge between the two biometric calls; clearBiometricChallenge zeroes and
     * drops it.
     */
    private var biometricChallenge: ByteArray? = null

    internal var tempPinCode: String? = null
    internal val _pinsAreNotEqual = MutableSharedFlow<Int>()
    val pinsAreNotEqual = _pinsAreNotEqual.asSharedFlow()
    internal val _pinIsCorrect = MutableSharedFlow<Unit>()
    val pinIsCorrect = _pinIsCorrect.asSharedFlow()
    private val _logout = MutableSharedFlow<Unit>()
    val logout = _logout.asSharedFlow()
    internal val pinCodeStorage = PinCodeStorage(PreferencesManager.getInstance())
    private val _pinIsChecking = MutableStateFlow(false)
    val pinIsChecking = _pinIsChecking.asStateFlow()
    private val biometricCryptoManager = BiometricCryptoManager()

    private val _result = MutableStateFlow<AuthResult?>(null)
    val result = _result.asStateFlow()

    fun setPinCode(pin: String) {
        viewModelScope.launch {
            // A null tempPinCode never equals pin, so skipping setTempPinCode always fails here.
            // The -1 sets this mismatch apart from the 1 to 4 attempts-left counts that checkPin
            // emits.
            if(pin != tempPinCode) {
                _pinsAreNotEqual.emit(-1)
                return@launch
            }
            pinCodeStorage.savePinCode(pin.toCharArray())
            _pinIsCorrect.emit(Unit)
        }
    }

    fun checkPin(pin: String) {
        viewModelScope.launch {
            // Stays true while verify runs and is set back to false at the end of the coroutine.
            _pinIsChecking.value = true
            if(!pinCodeStorage.verify(pin.toCharArray())) {
                attemptCount++
                if(attemptCount == MAX_ATTEMPTS) {
                    _logout.emit(Unit)
                } else {
                    _pinsAreNotEqual.emit(MAX_ATTEMPTS - attemptCount)
                }
            } else {
                _pinIsCorrect.emit(Unit)
                attemptCount = 0
            }
            _pinIsChecking.value = false
        }
    }

    fun isPinCodeAlreadySet() = pinCodeStorage.isPinSet()

    fun setTempPinCode(pin: String) {
        tempPinCode = pin
    }

    fun disablePinCode() = pinCodeStorage.disablePinCode()

    fun authenticateWithBiometric(biometricPrompt: BiometricPrompt, promptInfo: BiometricPrompt.PromptInfo) {
        viewModelScope.launch {
            val biometricManager = BiometricManager.from(context)

            // Strong class is required because a CryptoObject is passed, while
            // isFingerprintSupported accepts weak. A device can report support yet fail here.
            val canAuthenticate = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            if (canAuthenticate != BiometricManager.BIOMETRIC_SUCCESS) {
                emitResult(_result, FAIL)
                return@launch
            }

            val challenge = ByteArray(BIOMETRIC_CHALLENGE_SIZE)
            SecureRandom().nextBytes(challenge)

            // A null signature is turned into an exception, so both missing-key cases take the
            // same FAIL path.
            val signature = try {
                biometricCryptoManager.createSigningSignature() ?: error("Biometric signing key is missing")
            } catch (_: Exception) {
                emitResult(_result, FAIL)
                return@launch
            }

            // The challenge is stored only once a signature exists, so a failed setup leaves none
            // behind.
            biometricChallenge = challenge
            biometricPrompt.authenticate(
                promptInfo,
                BiometricPrompt.CryptoObject(signature)
            )
        }
    }

    // Signs the stored challenge with the unlocked signature and checks it against the key
    fun verifyBiometricResult(authResult: BiometricPrompt.AuthenticationResult) {
        viewModelScope.launch {
            val challenge = biometricChallenge
            val signature = authResult.cryptoObject?.signature
            // The challenge is null if no prompt was started or it was already used. The signature
            // is null if the result has no crypto object.
            if (challenge == null || signature == null) {
                emitResult(_result, FAIL)
                return@launch
            }

            val signed = try {
                signature.update(challenge)
                signature.sign()
            } catch (_: Exception) {
                emitResult(_result, FAIL)
                return@launch
            }

            // Any verification error counts as invalid. The finally block zeroes the signed bytes
            // and clears the challenge on every path, so each challenge is checked only once.
            val isValid = try {
                biometricCryptoManager.verifySignature(challenge, signed)
            } catch (_: Exception) {
                false
            } finally {
                signed.fill(0)
                clearBiometricChallenge()
            }

            if (!isValid) emitResult(_result, FAIL)
            else emitResult(_result, SUCCESS)
        }
    }

    fun deleteBiometricKey() = biometricCryptoManager.deleteKey()

    fun clearBiometricChallenge() {
        biometricChallenge?.fill(0)
        biometricChallenge = null
    }

    /**
     * Weak biometrics are enough here.
     */
    fun isFingerprintSupported() = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
    /**
     * Also needs the user's stored fingerprint preference.
     */
    fun isFingerprintAvailable() = isFingerprintSupported() && PreferencesManager.getInstance().isFingerprintEnable()

    /**
     * FAIL also wipes the challenge, and null emits nothing. A StateFlow skips a value equal to
     * its current one, so a second FAIL in a row does not notify collectors again.
     */
    private suspend fun emitResult(gs: MutableStateFlow<AuthResult?>, result: AuthResult?) {
        when (result) {
            FAIL -> {
                clearBiometricChallenge()
                gs.emit(result)
            }
            SUCCESS -> gs.emit(result)
            null -> return
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
