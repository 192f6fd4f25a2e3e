/*
 * Holds the edit-theme screen state as flows: the current mode, the user's color list, the
 * selected color, the chosen theme with a changed flag, and a throttled primary-color preview. The
 * list is never changed in place; each edit builds a new ArrayList and assigns it, so the
 * StateFlow gets a new value to emit.
 */
package com.prilavel.gui.fragments.edit_theme.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.fragments.edit_theme.model.EditThemeState
import com.vc.data.preference.PreferencesManager
import com.vc.gui.logic.ThemeHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EditThemeViewModel : ViewModel() {

    private val _currentState = MutableStateFlow<EditThemeState>(EditThemeState.ChangeTheme)
    val currentState = _currentState.asStateFlow()

    private val _colorList = MutableStateFlow(ArrayList<Int>())
    val colorList = _colorList.asStateFlow()

    /**
     * With replay = 1, a collector that subscribes late still receives the last selected color.
     */
    private val _selectedColor = MutableSharedFlow<Int>(replay = 1)
    val selectedColor = _selectedColor.asSharedFlow()

    /**
     * The Boolean is true only after a user change through changeTheme(). loadCurrentTheme() sets
     * it to false.
     */
    private val _currentTheme = MutableStateFlow(Pair(ThemeHelper.Themes.LIGHT, false))
    val currentTheme = _currentTheme.asStateFlow()

    private var updateJob: Job? = null

    private val _primaryColorPreview = MutableSharedFlow<Int>()
    val primaryColorPreview = _primaryColorPreview.asSharedFlow()

    fun setState(state: EditThemeState) {
        _currentState.value = state
    }

    fun selectColorFromList(color: Int) {
        viewModelScope.launch {
            _selectedColor.emit(color)
        }
    }

    fun selectColorWheelColor(color: Int) {
        // The list is updated synchronously, before the selection is emitted.
        addColor(color)
        viewModelScope.launch {
            _selectedColor.emit(color)
        }
    }

    fun setColors(colors: ArrayList<Int>) {
        _colorList.value = colors
    }

    fun setPrimaryColorPreview(color: Int) {
        // Cancel the pending update so only the latest color is emitted after a short delay
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            // If three calls arrive within 16 ms, the first two jobs are cancelled during their
            // delay and only the third color is emitted.
            delay(16)
            // This is a separate viewModelScope job, not a child of updateJob, so cancelling
            // updateJob later cannot abort an emit that has already passed the delay.
            viewModelScope.launch {
                _primaryColorPreview.emit(color)
            }
        }
    }

    fun changeTheme(theme: ThemeHelper.Themes) {
        // Choosing the theme that is already active keeps the existing changed flag.
        if (_currentTheme.value.first != theme) {
            _currentTheme.value = Pair(theme, true)
        }
    }

    fun loadCurrentTheme(pm: PreferencesManager) {
        val currTheme = when {
            pm.isSystemTheme() -> ThemeHelper.Themes.SYSTEM
            // This is reached only when isSystemTheme() is false, so the theme helpers receive
            // false. If neither light nor dark matches, the result falls back to SYSTEM.
            ThemeHelper.isLightTheme(pm.isSystemTheme()) -> ThemeHelper.Themes.LIGHT
            ThemeHelper.isDarkTheme(pm.isSystemTheme()) -> ThemeHelper.Themes.DARK
            else -> ThemeHelper.Themes.SYSTEM
        }
        _currentTheme.value = Pair(currTheme, false)
    }

    fun deleteColor(color: Int) {
        val newColors = _colorList.value.toMutableList()
        // remove(Int) removes the first element equal to color, not the element at that index.
        // Duplicates added by addColor are removed one at a time.
        newColors.remove(color)
        _colorList.value = ArrayList(newColors)
    }

    private fun addColor(color: Int) {
        val newColors = _colorList.value.toMutableList()
        newColors.add(color)
        _colorList.value = ArrayList(newColors)
    }
}
