/*
 * Turns a scanned or picked QR code into an action. Camera results arrive through barcodeCallback
 * and gallery images through decodeImageFromUri; both feed handleQrResult, which routes the
 * trimmed text to the profile/chat, conference, protocol or unsupported handler. Each handler
 * reports its outcome through updateResult, which publishes to decodingResult and schedules a
 * return to Start three seconds later through resetJob. Accepted links either post an EventBus
 * request or call VisicallHandler.ConnectURI, then emit closeScreen. scannerSource, set from
 * outside, decides whether profile and chat links are honoured.
 */
package com.prilavel.gui.scanner.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.prilavel.gui.scanner.model.DecodingResult
import com.prilavel.gui.scanner.model.Error
import com.prilavel.gui.scanner.model.Loading
import com.prilavel.gui.scanner.model.Start
import com.prilavel.gui.scanner.model.Success
import com.vc.events.visicall.EventRequestChat
import com.vc.events.visicall.EventRequestProfile
import com.vc.jnilib.FSM
import com.vc.jnilib.callbacks.VisicallHandler
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.ConferenceSearchCallback
import com.vc.model.session_manager.instances.searchConference
import com.vc.utils.log.AppLogger
import com.vc.utils.txt.LinkHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class QrScannerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts at Start and returns there after each reset. It is updated with postValue, so
     * handlers running on background callbacks can set it.
     */
    private val _decodingResult = MutableLiveData<DecodingResult>(Start)
    val decodingResult: LiveData<DecodingResult> = _decodingResult

    /**
     * Carries no data; each posted Unit signals that a link was accepted and the screen should
     * close.
     */
    private val _closeScreen = MutableLiveData<Unit>()
    val closeScreen: LiveData<Unit> = _closeScreen

    /**
     * Only ALL lets profile and chat links through; under LOGIN or CONFERENCES such a link is
     * judged by the conference and protocol checks instead.
     */
    var scannerSource: ScannerSource = ScannerSource.ALL

    /**
     * Holds the pending delayed reset so that a newer result can cancel it.
     */
    private var resetJob: Job? = null

    val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            handleQrResult(result = result.text)
        }

        // Intermediate result points are ignored; only decoded text is used.
        override fun possibleResultPoints(resultPoints: List<ResultPoint?>?) {}
    }

    private fun handleQrResult(result: String) {
        // Blank text is dropped silently: no Error is shown and the reset timer is left alone.
        if (result.isBlank()) return

        val trimmed = result.trim()

        val isProfileLink =
            trimmed.contains("do=profile") && scannerSource == ScannerSource.ALL
        val isChatLink =
            trimmed.contains("do=chat") && scannerSource == ScannerSource.ALL
        val hasProtocol = LinkHelper.hasProtocol(trimmed)
        val isValidConferenceLink =
            LinkHelper.isValidConfUrl(trimmed) || hasProtocol && LinkHelper.findCid(trimmed)

        // Branch order matters, because a link matching several checks takes the first one. For
        // example, a profile link that also has a protocol goes to handleUserOrChatLink when
        // scannerSource is ALL, but falls through to the conference or protocol branch under
        // LOGIN.
        when {
            isProfileLink || isChatLink -> {
                handleUserOrChatLink(trimmed)
            }

            isValidConferenceLink -> {
                handleConfLink(trimmed)
            }

            hasProtocol -> {
                handleProtocolLink(trimmed)
            }

            else -> {
                handleUnsupportedLink(trimmed)
            }
        }
    }

    private fun handleUnsupportedLink(link: String) {
        AppLogger.d("QR_TEST", "Unsupported format for $scannerSource, link: $link")
        updateResult(Error(link))
    }

    private fun handleProtocolLink(link: String) {
        val isDelegateLink = link.contains("do=delegate")
        val address = FSM.GetServerAddress()
        // Drops the trailing :port part of the server address before matching, so an address
        // host:port matches any link containing host; an address with no colon is used whole.
        val isCurrentServerLink = link.contains("${address.substringBeforeLast(":")}", ignoreCase = true)

        // Delegate links always connect; other protocol links are rejected only when they point at
        // the current server.
        if (!isDelegateLink && isCurrentServerLink) {
            handleUnsupportedLink(link)
            return
        }

        val linkType = if (isDelegateLink) "delegate" else "server"

        AppLogger.d("QR_TEST", "Handling as $linkType, link: $link")
        connectAndClose(link, isDelegateLink)
    }

    private fun handleConfLink(link: String) {
        val callback = object : ConferenceSearchCallback {
            override fun onResult(result: ConferenceSearchCallback.Result) {
                // Used as an expression so that every result type has to be matched
                when (result) {
                    is ConferenceSearchCallback.Success -> {
                        AppLogger.d("QR_TEST", "Handling as conference success, link: $link")
                        // Connects with the URL returned by the search, not the scanned text, and
                        // never as a delegate.
                        connectAndClose(result.url, false)
                    }

                    is ConferenceSearchCallback.Failed -> {
                        updateResult(Error("Invalid conference id or login"))
                    }
                }.also { }
            }
        }
        // The outcome arrives later through the callback, so this method returns before any result
        // is posted.
        SessionManager.searchConference(link, callback)
    }

    private fun handleUserOrChatLink(link: String) {
        val isProfile = link.contains("do=profile")
        val linkType = if (isProfile) "user" else "chat"
        AppLogger.d("QR_TEST", "Handling as $linkType, link: $link")

        // Keeps the text after the first marker, or the whole link if the marker is absent, and
        // cuts from the last ?, which removes the query holding do=profile or do=chat; with no ?
        // the string stays as it is.
        val extracted = link.substringAfter("meet.example/", link).substringBeforeLast("?")
        updateResult(Success(extracted))

        if (isProfile) {
            EventBus.getDefault().post(EventRequestProfile(extracted))
        } else {
            EventBus.getDefault().post(EventRequestChat(extracted))
        }

        // The screen is closed only after both the Success result and the event have been posted.
        _closeScreen.postValue(Unit)
    }

    /**
     * Each accepted result restarts the timer, cancelling any pending reset, so a result is cleared
     * only three seconds after the latest one.
     */
    private fun resetDecodingResult() {
        resetJob?.cancel()
        resetJob = viewModelScope.launch {
            delay(3000)
            _decodingResult.postValue(Start)
        }
    }

    internal fun connectAndClose(link: String, isDelegateLink: Boolean) {
        // Starts the connection first, then reports Success with the scanned link and asks the
        // screen to close.
        VisicallHandler.ConnectURI(link, isDelegateLink, false)
        updateResult(Success(link))
        _closeScreen.postValue(Unit)
    }

    internal fun updateResult(result: DecodingResult) {
        // An outcome equal to the current value is not reposted and does not restart the reset
        // timer, so the camera reading the same code over and over does not keep extending it.
        if (_decodingResult.value != result) {
            _decodingResult.postValue(result)
            resetDecodingResult()
        }
    }

    fun decodeImageFromUri(uri: Uri) {
        // Loading is shown before the image is opened and is later replaced by Success or Error.
        updateResult(Loading)
        try {
            // Throws when the URI cannot be read; that failure lands in the catch below.
            val inputImage = InputImage.fromFilePath(getApplication(), uri)

            // Only QR codes are detected, so other barcode formats in the image count as not
            // found.
            val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build()

            val scanner = BarcodeScanning.getClient(options)
            // Processing is asynchronous: the listeners run after this method returns, and the
            // completion listener closes the scanner after either success or failure.
            scanner
                .process(inputImage)
                .addOnSuccessListener { barcodes ->
                    if (barcodes.isNotEmpty()) {
                        // Only the first detected code is used when an image contains several.
                        val data = barcodes[0].rawValue
                        if (data.isNullOrBlank()) {
                            updateResult(Error("QR code is empty"))
                        } else {
                            handleQrResult(data)
                        }
                    } else {
                        updateResult(Error("QR code not found"))
                    }
                }
                .addOnFailureListener { e: Exception ->
                    updateResult(Error("Error: ${e.message}"))
                }
                .addOnCompleteListener { scanner.close() }
        } catch (e: Exception) {
            // Catches failures raised while opening the image or building the request. Failures
            // during processing go to the failure listener instead.
            updateResult(Error("Failed to open image"))
        }
    }
}
