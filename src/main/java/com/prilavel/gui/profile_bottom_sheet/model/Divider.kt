/*
 * Holds one mutable flag, top, that a MenuItem can carry as its divider.
 */
package com.prilavel.gui.profile_bottom_sheet.model

data class Divider(
    var top: Boolean,
)
