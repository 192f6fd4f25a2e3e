/*
 * Holds one user permission flag, canCreateMultiConf, which defaults to false.
 */
package com.prilavel.gui.main.conference.model

data class UserRight(
    val canCreateMultiConf: Boolean = false
)
