/*
 * Flat serializable form of a status; every field has a default, so missing keys still decode.
 */
package com.prilavel.gui.extended_status.model

import kotlinx.serialization.Serializable

@Serializable
data class ExtendedStatusForSer(
    val title: String = "",
    val emoji: String? = null,
    val type: Int? = null,
    val hour: Int? = null,
    val minute: Int? = null,
    val isDND: Boolean = false,
)
