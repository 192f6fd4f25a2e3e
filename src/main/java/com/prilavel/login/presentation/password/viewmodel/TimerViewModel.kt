/*
 * Keeps a countdown's remaining time, starting at TIMER_INTERVAL, and a finished flag inside
 * LiveData, exposed as plain properties; the setters write LiveData.value, so they must run on the
 * main thread.
 */
package com.prilavel.login.presentation.password.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TimerViewModel : ViewModel() {
    private val remainingTimeState = MutableLiveData(TIMER_INTERVAL)
    /**
     * Reading with !! holds because the LiveData starts with a value and the setter stores only
     * non-null Longs.
     */
    var remainingTime: Long
        get() = remainingTimeState.value!!
        set(value) {
            remainingTimeState.value = value
        }

    private val timerFinishedState = MutableLiveData(false)
    var isTimerFinished: Boolean
        get() = timerFinishedState.value!!
        set(value) {
            timerFinishedState.value = value
        }

    companion object {
        const val TIMER_INTERVAL = 120_000L
    }
}
