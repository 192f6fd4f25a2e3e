/*
 * Lists the three screens of the extended-status flow.
 */
package com.prilavel.gui.extended_status.model

enum class ExtendedStatusScreen {
    MAIN, DURATION, RECOMMENDED
}
