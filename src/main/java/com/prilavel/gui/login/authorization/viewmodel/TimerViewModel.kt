/*
 * Holds a countdown's remaining time and its finished flag in a ViewModel, so both survive
 * configuration changes. The backing LiveData is private and is read through plain properties.
 */
package com.prilavel.gui.login.authorization.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TimerViewModel : ViewModel() {

    private val _remainingTime = MutableLiveData<Long>(TIMER_INTERVAL)
    var remainingTime: Long
        get() = _remainingTime.value!!
        set(value) {
            _remainingTime.value = value
        }

    private val _timerFinished = MutableLiveData(false)
    var isTimerFinished: Boolean
        get() = _timerFinished.value!!
        set(value) {
            _timerFinished.value = value
        }

    companion object {
        const val TIMER_INTERVAL: Long = 120000 // 2min
    }
}
