/*
 * Callback contract that receives a user id and an updated count.
 */
package com.prilavel.domain

interface MissedMsgObserver {
    fun onMissedMsgUpdated(userId: String, cnt: Int)
}
