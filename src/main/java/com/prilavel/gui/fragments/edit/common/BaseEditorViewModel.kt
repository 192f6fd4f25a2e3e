/*
 * Keeps the state of a name editor in LiveData: the typed name, its validation error, whether the
 * screen should close, and whether a reset is allowed. validateInput stores each input and
 * publishes Limit, Empty or Default. resetData clears the state unless canReset(false) turned it
 * off. The instance registers with the default EventBus on the main looper and unregisters in
 * onCleared.
 */
package com.prilavel.gui.fragments.edit.common

import android.app.Application
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.prilavel.gui.fragments.edit.Default
import com.prilavel.gui.fragments.edit.Empty
import com.prilavel.gui.fragments.edit.Limit
import com.prilavel.gui.fragments.edit.NameError
import com.prilavel.videochat.R

import org.greenrobot.eventbus.EventBus

abstract class BaseEditorViewModel(application: Application) : AndroidViewModel(application) {

    private val _canReset = MutableLiveData<Boolean>()

    protected val _newName = MutableLiveData<String>()
    val name: String
        get() = parseName(_newName.value)

    private val _errorInputName = MutableLiveData<NameError>()

    protected val _shouldCloseScreen = MutableLiveData<Boolean>()

    val charsLimit: Int

    /**
     * Set in onCleared so that a still-pending registration post skips a cleared model.
     */
    private var isCleared = false

    init {
        _canReset.value = true
        _shouldCloseScreen.value = false

        // Read once, so the limit stays fixed for this instance's lifetime.
        charsLimit = application.resources.getInteger(R.integer.chat_characters_limit)

        // The guard keeps a second registration of the same instance from throwing; onCleared
        // undoes it. Registration waits for the main looper so subclass fields exist first.
        Handler(Looper.getMainLooper()).post {
            if (!isCleared && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }


    //region [Public section]


    val shouldCloseScreen:LiveData<Boolean>
        get() = _shouldCloseScreen

    val errorInputName: LiveData<NameError>
        get() = _errorInputName

    override fun onCleared() {
        super.onCleared()
        isCleared = true
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    //region [Protected section]


    protected fun parseName(dirtyStr: String?): String {
        // Null gives an empty string, and "  Bob " becomes "Bob".
        return dirtyStr?.trim()?.toString() ?: ""
    }


    //region [Public section]



    fun resetData() {
        // Comparing with false means a null value still allows the reset.
        if (_canReset.value != false) {
            _newName.value = ""
            _errorInputName.value = Default
            _shouldCloseScreen.value = false
        }
    }

    fun canReset(value: Boolean) {
        _canReset.value = value
    }

    fun validateInput(input: CharSequence, isProcessing: Boolean = false): NameError {
        _newName.value = input.toString()
        return when {
            // The length check comes first, so with a limit of 10, an 11-character input gives
            // Limit even when isProcessing is true.
            input.length > charsLimit -> {
                Limit
            }
            // Blank input counts as Empty only while processing, so "   " typed with isProcessing
            // false gives Default.
            isProcessing -> {
                // Spaces and control characters count as blank
                if (input.trim { it <= ' ' }.isEmpty()) {
                    Empty
                } else {
                    Default
                }
            }
            else -> {
                Default
            }
        }.also {errorInputName ->
            _errorInputName.value = errorInputName
        }
    }

}
