/*
 * Keeps the draft state of the user's extended status (title, emoji, expiry and do-not-disturb
 * flag) for a status editing screen and applies it to the native library when the user saves. The
 * screen reads the draft and navigation from uiState, sends every user input through execute, and
 * collects one-off close requests from events. A saved-state flag picks one of two modes at
 * construction: full editing, seeded from the current status, or a duration-only DND mode that
 * writes DND straight to the library. User-made statuses are kept in preferences as a JSON list,
 * which is read, filtered, trimmed to ten and written back.
 */
package com.prilavel.gui.extended_status.viewModel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.extended_status.model.ExtendedStatus
import com.prilavel.gui.extended_status.model.ExtendedStatusAction
import com.prilavel.gui.extended_status.model.ExtendedStatusDialogType
import com.prilavel.gui.extended_status.model.ExtendedStatusDurationDraftType
import com.prilavel.gui.extended_status.model.ExtendedStatusDurationType
import com.prilavel.gui.extended_status.model.ExtendedStatusErrorType
import com.prilavel.gui.extended_status.model.ExtendedStatusEvent
import com.prilavel.gui.extended_status.model.ExtendedStatusForSer
import com.prilavel.gui.extended_status.model.ExtendedStatusScreen
import com.prilavel.gui.extended_status.model.ExtendedStatusState
import com.prilavel.gui.extended_status.model.toDomain
import com.prilavel.gui.extended_status.model.toSerializable
import com.vc.data.contacts.ExtStatus
import com.vc.data.contacts.MyProfile
import com.vc.data.preference.PreferencesManager
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.jnilib.data.VariantData
import com.vc.utils.LibUtils
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.time.ZonedDateTime
import unnamed.JniManagerProvider

class ExtendedStatusViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle?
) : AndroidViewModel(application) {
    /**
     * Single source of UI state; every change goes through update with copy, so the other fields
     * stay intact.
     */
    private val _uiState = MutableStateFlow(ExtendedStatusState())
    val uiState = _uiState.asStateFlow()

    /**
     * Rendezvous channel: send suspends until a collector receives, and receiveAsFlow hands each
     * event to only one collector.
     */
    private val _events = Channel<ExtendedStatusEvent>()
    val events = _events.receiveAsFlow()

    private val preferences = PreferencesManager.getInstance()

    /**
     * Baseline that exitEditing compares the draft against; only setupStatus assigns it, so in DND
     * mode it stays a default ExtendedStatus.
     */
    private var initialStatus: ExtendedStatus = ExtendedStatus()
    /**
     * The screen on which backing out closes the whole flow instead of returning to MAIN; DND mode
     * changes it to DURATION.
     */
    private var startScreen: ExtendedStatusScreen = ExtendedStatusScreen.MAIN
    /**
     * False when there is no handle or the key is absent, which selects full editing mode.
     */
    private val isDurationDndMode = savedStateHandle?.get<Boolean>("duration_dnd_mode") ?: false

    /**
     * In DND mode the current status and the saved list are not loaded.
     */
    init {
        if (isDurationDndMode) {
            setupDurationDndMode()
        } else {
            setupStatus()
            updateSavedList()
        }
    }

    private fun getExtStatus(): ExtStatus = MyProfile.GetContact().GetExtStatus()
    private fun getJniManager(): JniMethodConvention = JniManagerProvider.get()

    /**
     * remove drops the first element equal to status; if none matches, the list is still
     * re-encoded and stored unchanged. The state is then refreshed from preferences.
     */
    private fun deleteSaved(status: ExtendedStatus) {
        val currentItems = getSavedDomainList().toMutableList()
        currentItems.remove(status)
        val serializableList = currentItems.map { toSerializable(it) }
        val jsonString = Json.encodeToString(ListSerializer(ExtendedStatusForSer.serializer()), serializableList)
        preferences.saveExtendedStatusesPreList(jsonString)
        updateSavedList()
    }

    /**
     * A blank preference means nothing has been saved yet. Only IllegalArgumentException, which
     * covers serialization errors, is caught here.
     */
    private fun getSavedDomainList(): List<ExtendedStatus> {
        val jsonString = preferences.getExtendedStatusesPreList()
        if (jsonString.isEmpty()) {
            return emptyList()
        }
        return try {
            val serializableList = Json.decodeFromString(ListSerializer(ExtendedStatusForSer.serializer()), jsonString)
            serializableList.map { toDomain(it) }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * The original length decides the error while the stored title is cut to 255 symbols. For a
     * 300-symbol input the title keeps the first 255 and the error is TEXT_LENGTH; exactly 255
     * also sets it; 254 clears any error, including a TIME_INVALID one.
     */
    private fun onTextChanged(text: String) {
        val newText = text.take(MAX_TITLE_SYMBOLS)
        _uiState.update {
            it.copy(
                selectedItem = it.selectedItem.copy(title = newText),
                error = if (text.length >= MAX_TITLE_SYMBOLS) ExtendedStatusErrorType.TEXT_LENGTH else null
            )
        }
    }

    /**
     * Turns DND on for the current presence status and sets or clears its expiry. The time is in
     * milliseconds and integer division truncates, so 90_500 becomes 90. This does not close the
     * screen; the OnMainOpen that follows in execute does.
     */
    private fun saveDnd(type: ExtendedStatusDurationType) {
        val jni = getJniManager()
        val presenceStatus = LibUtils.getInstance().getStatus(MyProfile.getMyId()).GetPresenceStatus()
        val time = type.time ?: type.calculateExpirationTime()
        // expiry is passed to the library in seconds
        val expiration = time?.div(1000)
        jni.UpdateStatus(presenceStatus, DND, VariantData(true))
        // With no expiry, DND stays on until changed.
        if (expiration == null) {
            jni.ResetExtStatusExpiry(DND)
            return
        }
        jni.SetExtStatusExpiry(DND, expiration)
    }

    /**
     * The past-time check runs only for a non-empty draft; a fixed time at or before now sets
     * TIME_INVALID and nothing is written. Drafts with an empty title are not added to
     * preferences, but the library update and the close event still happen.
     */
    private fun saveStatus() {
        val currentStatus = _uiState.value.selectedItem
        if (!currentStatus.isEmpty()) {
            val now = ZonedDateTime.now().toInstant().toEpochMilli()
            val time = currentStatus.duration.time
            if (time != null && time <= now) {
                _uiState.update {
                    it.copy(error = ExtendedStatusErrorType.TIME_INVALID)
                }
                return
            }
        }
        if (currentStatus.title.isNotEmpty()) {
            saveStatusToPreferences(currentStatus)
        }
        saveStatusToLib(currentStatus)
        viewModelScope.launch {
            _events.send(ExtendedStatusEvent.CloseScreen)
        }
    }

    private fun saveStatusToLib(status: ExtendedStatus) {
        val jni = getJniManager()
        val presenceStatus = LibUtils.getInstance().getStatus(MyProfile.getMyId()).GetPresenceStatus()
        val dataList = mutableMapOf<String, Any>(
            DESCRIPTION to status.title,
            EMOJI to (status.emoji ?: "")
        ).apply {
            // An empty status writes no DND entry, so clearing a status leaves DND unchanged in
            // the library.
            if (!status.isEmpty()) put(DND, status.isDND)
        }
        // Same millisecond-to-second conversion as saveDnd; an empty status gets no expiry.
        val expiration = if (status.isEmpty()) null
        else (status.duration.time ?: status.duration.calculateExpirationTime())
            ?.div(1000)
        // Each key gets its own expiry: a false flag or empty text counts as empty and has its
        // expiry reset, otherwise it gets the shared expiry or a reset when none is set.
        dataList.forEach { (name, data) ->
            val (valueData, isEmpty) = when (data) {
                is Boolean -> VariantData(data) to !data
                is String -> VariantData(data) to data.isEmpty()
                else -> return@forEach
            }
            jni.UpdateStatus(presenceStatus, name, valueData)
            if (isEmpty || expiration == null) {
                jni.ResetExtStatusExpiry(name)
            } else {
                jni.SetExtStatusExpiry(name, expiration)
            }
        }
        // After the per-key updates, the title is also written through SetExtStatus for the user's
        // own id.
        jni.SetExtStatus(MyProfile.getMyId(), DESCRIPTION, VariantData(status.title))
    }

    /**
     * Skips a status equal to a recommended one, and also any whose title and emoji match a
     * recommended or already saved entry, whatever its duration or DND flag. Otherwise it appends
     * and keeps the newest ten.
     */
    private fun saveStatusToPreferences(status: ExtendedStatus) {
        val recommendedList = ExtendedStatus.getRecommendedList(getApplication())
        if (status in recommendedList) return

        val currentStatusList = getSavedDomainList().toMutableList()
        val itemInRecommendedList = (recommendedList + currentStatusList).find {
            it.title == status.title && it.emoji == status.emoji
        }
        if (itemInRecommendedList != null) {
            return
        }
        currentStatusList.add(status)
        // New entries go at the end, so once ten are stored, takeLast keeps the newest ten and
        // drops the oldest.
        val filteredList = currentStatusList.takeLast(MAX_RECOMMENDED)
        val serializableList = filteredList.map { toSerializable(it) }
        val jsonString = Json.encodeToString(ListSerializer(ExtendedStatusForSer.serializer()), serializableList)
        preferences.saveExtendedStatusesPreList(jsonString)
    }

    /**
     * A stored DND expiry of 0 is shown as the INFINITE draft; any other value becomes a Custom
     * duration. The DND toggle is hidden because DND is what this mode edits.
     */
    private fun setupDurationDndMode() {
        startScreen = ExtendedStatusScreen.DURATION
        val durationTime = getExtStatus().GetExpiryData().GetDNDExpiry()
        val durationValue = if (durationTime == 0L){
            ExtendedStatusDurationType.Draft(ExtendedStatusDurationDraftType.INFINITE)
        } else {
            ExtendedStatusDurationType.Custom(durationTime!!)
        }
        _uiState.update {
            it.copy(
                screen = startScreen,
                selectedItem = ExtendedStatus(duration = durationValue),
                isDndAvailable = false
            )
        }
    }

    /**
     * Same 0-means-infinite rule for the status expiry; an empty emoji becomes null so it matches
     * drafts that have no emoji.
     */
    private fun setupStatus() {
        val extStatus = getExtStatus()
        val title = extStatus.GetDescription()
        val emoji = extStatus.GetEmoji()
        val durationTime = extStatus.GetExpiryData().GetStatusExpiry()
        val durationValue =
            if (durationTime == 0L) {
                ExtendedStatusDurationType.Draft(ExtendedStatusDurationDraftType.INFINITE)
            } else {
                ExtendedStatusDurationType.Custom(durationTime!!)
            }
        val isDnd = extStatus.IsDND()
        initialStatus = ExtendedStatus(
            title = title,
            emoji = emoji.ifEmpty { null },
            duration = durationValue,
            isDND = isDnd
        )
        _uiState.update {
            it.copy(
                selectedItem = initialStatus
            )
        }
    }

    /**
     * Any difference from the loaded status, by equals, asks for confirmation through the EXIT
     * dialog; otherwise the screen closes at once.
     */
    private fun exitEditing() {
        if (_uiState.value.selectedItem != initialStatus) {
            _uiState.update {
                it.copy(
                    dialog = ExtendedStatusDialogType.EXIT
                )
            }
        } else {
            viewModelScope.launch {
                _events.send(ExtendedStatusEvent.CloseScreen)
            }
        }
    }

    private fun clearStatus() {
        _uiState.update {
            it.copy(selectedItem = ExtendedStatus())
        }
    }

    private fun updateSavedList() {
        val savedList = getSavedDomainList().toList()
        _uiState.update {
            it.copy(savedStatuses = savedList)
        }
    }

    /**
     * Single entry point for screen input; all actions but text changes are logged with the full
     * state.
     */
    fun execute(action: ExtendedStatusAction) {
        if (action !is ExtendedStatusAction.OnTextChanged) {
            Log.i(TAG, "Receive action $action state ${_uiState.value}")
        }
        // Text changes return early, so the OnTextChanged arm below only keeps the when covering
        // every action.
        if (action is ExtendedStatusAction.OnTextChanged) {
            onTextChanged(action.text)
            return
        }
        when (action) {
            is ExtendedStatusAction.OnTextChanged -> Unit
            is ExtendedStatusAction.OnClearStatus -> clearStatus()
            is ExtendedStatusAction.OnSaveStatus -> saveStatus()
            is ExtendedStatusAction.OnMainOpen -> {
                // From the start screen, going back closes the flow: MAIN in full editing mode,
                // DURATION in DND mode.
                if (_uiState.value.screen == startScreen) {
                    execute(ExtendedStatusAction.OnExit)
                } else {
                    _uiState.update {
                        it.copy(screen = ExtendedStatusScreen.MAIN)
                    }
                }
            }
            is ExtendedStatusAction.OnDurationOpen -> {
                _uiState.update {
                    it.copy(screen = ExtendedStatusScreen.DURATION)
                }
            }
            is ExtendedStatusAction.OnRecommendedOpen -> {
                _uiState.update {
                    it.copy(screen = ExtendedStatusScreen.RECOMMENDED)
                }
            }
            is ExtendedStatusAction.OnEmojiSelected -> {
                _uiState.update {
                    it.copy(selectedItem = it.selectedItem.copy(emoji = action.emoji))
                }
            }
            is ExtendedStatusAction.OnDurationApply -> {
                // A null duration changes nothing but still navigates back. In DND mode the value
                // is written at once; otherwise it goes into the draft and clears a previous
                // TIME_INVALID.
                val duration = action.duration
                if (duration != null) {
                    if (isDurationDndMode) {
                        saveDnd(duration)
                    } else {
                        _uiState.update {
                            it.copy(
                                selectedItem = it.selectedItem.copy(duration = duration),
                                error = null
                            )
                        }
                    }
                }
                // In DND mode the screen is still DURATION, the start screen, so this closes the
                // flow; in full editing mode it returns from DURATION to MAIN.
                execute(ExtendedStatusAction.OnMainOpen)
            }

            is ExtendedStatusAction.OnDndApply -> {
                // Ignored in DND mode; a null value switches DND off in the draft.
                if (!isDurationDndMode) {
                    _uiState.update {
                        it.copy(
                            selectedItem = it.selectedItem.copy(isDND = action.isDnd ?: false)
                        )
                    }
                }
            }
            is ExtendedStatusAction.OnRecommendedSelected -> {
                // Replaces the whole draft, duration and DND flag included.
                _uiState.update {
                    it.copy(selectedItem = action.status)
                }
            }
            is ExtendedStatusAction.OnSavedStatusDeleted -> {
                deleteSaved(action.status)
            }

            is ExtendedStatusAction.OnDeleteError -> {
                _uiState.update {
                    it.copy(error = null)
                }
            }

            is ExtendedStatusAction.OnExitWithoutSaving -> {
                exitEditing()
            }
            is ExtendedStatusAction.OnDismissDialog -> {
                _uiState.update {
                    it.copy(dialog = null)
                }
            }
            is ExtendedStatusAction.OnExit -> {
                // Closes without saving and without comparing to the initial status.
                viewModelScope.launch {
                    _events.send(ExtendedStatusEvent.CloseScreen)
                }
            }
        }
    }

    companion object {
        private const val TAG = "ExtendedStatusViewModel"
        /**
         * Input is cut to this many symbols and the error shows once the raw text reaches it.
         */
        private const val MAX_TITLE_SYMBOLS = 255
        /**
         * Keys under which the description, emoji and DND values are written to and expired in the
         * library.
         */
        private const val DESCRIPTION = "status_description"
        private const val EMOJI = "emoji"
        /**
         * Upper bound on user-saved statuses kept in preferences.
         */
        private const val MAX_RECOMMENDED = 10
        private const val DND = "status_do_not_disturb"
    }
}
