/*
 * Data holder pairing a status name and Int image with a mutable selection flag.
 */
package com.prilavel.domain

data class StatusData (
    val statusName: String,
    val statusImage: Int,
    var isSelected: Boolean
)
