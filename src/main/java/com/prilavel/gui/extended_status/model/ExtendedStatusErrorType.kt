/*
 * Names the two validation failures: text length and invalid time.
 */
package com.prilavel.gui.extended_status.model

enum class ExtendedStatusErrorType {
    TEXT_LENGTH,
    TIME_INVALID
}
