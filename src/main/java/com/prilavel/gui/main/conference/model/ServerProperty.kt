/*
 * Holds two optional URLs, and each feature counts as active only when its URL is neither null nor
 * empty.
 */
package com.prilavel.gui.main.conference.model

data class ServerProperty(
    val virtualRoomUrl: String? = null,
    val scheduleUrl: String? = null,
) {
    fun scheduleActive(): Boolean = !scheduleUrl.isNullOrEmpty()
    fun virtualRoomActive(): Boolean = !virtualRoomUrl.isNullOrEmpty()
}
