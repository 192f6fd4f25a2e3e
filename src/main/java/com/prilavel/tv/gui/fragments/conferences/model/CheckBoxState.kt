/*
 * Holds whether a checkbox exists and its initial checked value.
 */
package com.prilavel.tv.gui.fragments.conferences.model

data class CheckBoxState(
    val exist: Boolean = true,
    val initValue: Boolean
)
