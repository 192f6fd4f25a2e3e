package com.prilavel.gui.fragments.groupchat.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each observer runs in its own coroutine so a suspending collector never blocks the others; all
 * are cancelled together when this scope is cancelled.
 */
internal fun CoroutineScope.observeViewModelScope(fragment: GroupChatFragment) {
    launch {
        fragment.observeViewModelPart1()
    }

    launch {
        fragment.observeViewModelPart2()
    }

    launch {
        fragment.observeViewModelPart3()
    }

    launch {
        fragment.observeViewModelPart4()
    }

    launch {
        fragment.observeViewModelPart5()
    }

    launch {
        fragment.observeViewModelPart6()
    }

    launch {
        fragment.observeViewModelPart7()
    }

    launch {
        fragment.observePeerUpdate()
    }

    launch {
        fragment.observeOnMuteChanged()
    }

    launch {
        fragment.observeViewModelPart10()
    }
}
