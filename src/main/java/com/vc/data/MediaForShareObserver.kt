package com.vc.data

/**
 * Notified whenever a screen-share or presentation request is sent or withdrawn.
 */
interface MediaForShareObserver {

    /*
    onMediaForShareStateChanged()
    - Called when request for screen sharing or presentation was sent/cancelled
        @param isActiveRequest
        true - request was sent
        false - request was cancelled
    */
    fun onMediaForShareStateChanged(isActiveRequest: Boolean)

}
