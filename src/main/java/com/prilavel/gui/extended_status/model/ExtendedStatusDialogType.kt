/*
 * Kinds of dialog for the status screen; EXIT is the only one.
 */
package com.prilavel.gui.extended_status.model

enum class ExtendedStatusDialogType {
    EXIT
}
